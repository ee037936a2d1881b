/*
 * Mutable holder for one card: image ids in four slots, a name, combination texts, upright and
 * reversed descriptions, type, number and flags. getDescription picks between the two descriptions
 * by the rotated flag, so setRotated decides which text callers see.
 */
package com.evdavik.lenormansmall.Objects;

public class Card {
    /**
     * Fixed at four slots, so setImage and getImage accept only indices 0 to 3.
     */
    private int[] images = new int[4];//Ресурсы изображений карты
    private String name = "";//Имя карты
    private String[] combos;// Описание всех трактовок
    private String descriptionR; //Описание перевёрнутой карты
    private String descriptionS; //Описание прямой карты
    private int type;//Тип карты
    /**
     * -1 marks a card whose number has not been set.
     */
    private int number = -1; //Номер карты
    private boolean rotated;// Карта перевёрнута
    private boolean drawed;//Это RunTime переменная
    public void setType(int type) {
        this.type = type;
    }
    /**
     * Reads the array set by setCombos, which must be called first because combos starts null.
     */
    public String getCombos(int i) {
        return combos[i];
    }

    public void setCombos(String[] combos) {
        this.combos = combos;
    }
    public boolean isDrawed() {
        return drawed;
    }

    public void setDrawed(boolean drawed) {
        this.drawed = drawed;
    }
    public int getImage(int index) {
        return images[index];
    }

    public void setImage(int index,int resourceId) {
        this.images[index] = resourceId;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getNumber() {
        return number;
    }
    public void setNumber(int number) {
        this.number = number;
    }
    public String getDescriptionS() {
        return descriptionS;
    }
    public void setDescriptionS(String description) {
        this.descriptionS = description;
    }

    public String getDescriptionR() {
        return descriptionR;
    }
    /**
     * Returns descriptionR when rotated is true and descriptionS otherwise; for example, after
     * setRotated(true), this gives the reversed text.
     */
    public String getDescription() {
        if (rotated) return descriptionR;
        else return descriptionS;
    }
    public void setDescriptionR(String descriptionR) {
        this.descriptionR = descriptionR;
    }
    public boolean isRotated() {
        return rotated;
    }
    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }
}

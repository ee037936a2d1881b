/*
 * Definition of a spread: number, name, images, description, layout, sphere, full-version flag,
 * and per-position texts and cards. setNumberOfCards sizes the positions and cards arrays, so it
 * must come before setPosition or setCard. Calling it again replaces both arrays and loses their
 * contents. resetCards clears only the cards and keeps the position texts.
 */
package com.evdavik.lenormansmall.Objects;

public class Spread {
    private int number;//Номер расклада
    private String name;//Название
    private int[] img; //Картинка
    private String description;//Описание расклада
    private int numberOfCards;//Количество карт в раскладе
    private int layout;//Макет расклада
    private String[] positions;//Описание назначений мест картам в раскладе
    private Card[] cards; //Карты на позициях расклада
    private boolean fullVersion; //Признак полной версии
    private int sphere;
    public int getSphere() {
        return sphere;
    }
    public void setSphere(int sphere) {
        this.sphere = sphere;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * Index must be below the size of the current positions array, from either setNumberOfCards or
     * setPositions.
     */
    public String getPosition(int index) {
        return positions[index];
    }
    public void setPosition(int index,String position) {
        this.positions[index] = position;
    }
    /**
     * Replaces the array wholesale, and its length need not equal numberOfCards. A later
     * setNumberOfCards call overwrites it with an empty array.
     */
    public void setPositions(String[] positions){
        this.positions = positions;
    }
    public boolean isFullVersion() {
        return fullVersion;
    }
    public void setFullVersion(boolean fullVersion) {
        this.fullVersion = fullVersion;
    }
    /**
     * Reads the array from setImg, which must be set first; img starts null.
     */
    public int getImg(int index) {
        return img[index];
    }
    public void setImg(int[] img) {
        this.img = img;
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
    public int getNumberOfCards() {
        return numberOfCards;
    }
    /**
     * For example, setNumberOfCards(3) gives valid indices 0 to 2 for both setPosition and
     * setCard, with every entry null until filled.
     */
    public void setNumberOfCards(int numberOfCards) {
        this.numberOfCards = numberOfCards;
        positions =new String[numberOfCards];
        cards = new Card[numberOfCards];//Сбрасываем карты расклада
    }
    /**
     * Keeps the current numberOfCards and positions and discards the cards, ready for a new draw
     * into the same spread.
     */
    public void resetCards(){
        cards = new Card[numberOfCards];
    }
    public void setCard(int index, Card card) {
        cards[index] = card;
    }
    public Card getCard(int index) {
        return cards[index];
    }
    public int getLayout() {
        return layout;
    }
    public void setLayout(int layout) {
        this.layout = layout;
    }
}

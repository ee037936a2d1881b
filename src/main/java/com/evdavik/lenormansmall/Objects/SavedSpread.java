/*
 * Record of one saved reading: spread id, comment, date, card count, and parallel arrays of card
 * ids and reversal flags per position. newCards must be called before any per-position setter or
 * getter, since both arrays start null. numberOfCards is stored separately and is not tied to the
 * array length.
 */
package com.evdavik.lenormansmall.Objects;

import java.util.Date;

public class SavedSpread {
    private int spread;//Номер расклада
    private String comment;
    private int numberOfCards;//Количество карт на этом раскладе
    private Date date;//Дата этого гадания
    private int cardsAtPositions[]; //Номера карт на позициях расклада
    private boolean rotations[];
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public int getNumberOfCards() {
        return numberOfCards;
    }
    public void setNumberOfCards(int numberOfCards) {
        this.numberOfCards = numberOfCards;
    }
    public Date getDate() {
        return date;
    }
    public void setDate(Date date) {
        this.date = date;
    }
    public int getSpread() {
        return spread;
    }
    public void setSpread(int id) {
        this.spread = id;
    }
    public int getCardsAtPosition(int index){
        return cardsAtPositions[index];
    }
    /**
     * Returns the internal array itself, so changes made by the caller are seen by this object.
     */
    public int[] getNumberCards(){
        return cardsAtPositions;
    }
    /**
     * Only the value 1 marks a reversed card; 0, 2 or any other value stores false. position must
     * be below the size given to newCards.
     */
    public void setCardsAtPositions(int position, int id,int rotated/*1 - карта перевёрнута*/) {
        cardsAtPositions[position] =id;
        rotations[position]=(rotated==1);
    }
    public boolean getCardRotation(int index){
        return rotations[index];
    }
    /**
     * Allocates both arrays at one size, so a position is valid in both. Calling it again drops
     * all earlier entries.
     */
    public void newCards(int size){
        cardsAtPositions=new int[size];
        rotations=new boolean[size];
    }
}

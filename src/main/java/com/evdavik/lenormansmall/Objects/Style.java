/*
 * Value holder for one visual style. It has an id fixed at construction and about twenty int
 * settings for backgrounds, icons, seekbar, switcher, tab selector and preference text. Every
 * setting has a plain getter and setter with no checks, so any int is accepted. A setting not yet
 * set reads 0. Apart from number, nothing is validated or derived, so callers must fill every
 * setting they later read.
 */
package com.evdavik.lenormansmall.Objects;

public class Style {
    /**
     * Final and set only by the constructor, so a style's id cannot change after creation.
     */
    private final int number;
    /**
     * Each int field below starts at 0 and changes only through its own setter; no field depends
     * on another.
     */
    private int backLang;
    private int backDialog;
    private int backDialogSmall;
    private int backMain;
    private int backButton;
    private int backLangRecycler;
    private int backSphere;
    private int backToaster;
    private int checkboxBack;
    private int customSeekbar;
    private int textPref;
    private int customSeekbarThumb;
    private int customSwitcher;
    private int customSwitcherThumb;
    private int iconAbout;
    private int iconClose;
    private int iconComment;
    private int iconEye;
    private int iconInf;
    private int iconPositions;
    private int tabselector;
    public int getTextPref() {
        return textPref;
    }

    public void setTextPref(int textPref) {
        this.textPref = textPref;
    }
    public int getCustomSwitcher() {
        return customSwitcher;
    }

    public void setCustomSwitcher(int customSwitcher) {
        this.customSwitcher = customSwitcher;
    }

    public int getCustomSwitcherThumb() {
        return customSwitcherThumb;
    }

    public void setCustomSwitcherThumb(int customSwitcherThumb) {
        this.customSwitcherThumb = customSwitcherThumb;
    }

    /**
     * Takes only the id; the other fields must be filled through setters after construction.
     */
    public Style(int number) {
        this.number = number;
    }
    public int getNumber() {
        return number;
    }
    public int getBackDialog() {
        return backDialog;
    }
    public void setBackDialog(int backDialog) {
        this.backDialog = backDialog;
    }
    public int getBackDialogSmall() {
        return backDialogSmall;
    }
    public void setBackDialogSmall(int backDialogSmall) {
        this.backDialogSmall = backDialogSmall;
    }
    public int getBackMain() {
        return backMain;
    }
    public void setBackMain(int backMain) {
        this.backMain = backMain;
    }
    public int getBackButton() {
        return backButton;
    }
    public void setBackButton(int backButton) {
        this.backButton = backButton;
    }

    public int getBackLangRecycler() {
        return backLangRecycler;
    }

    public void setBackLangRecycler(int backLangRecycler) {
        this.backLangRecycler = backLangRecycler;
    }

    public int getBackSphere() {
        return backSphere;
    }

    public void setBackSphere(int backSphere) {
        this.backSphere = backSphere;
    }

    public int getBackToaster() {
        return backToaster;
    }

    public void setBackToaster(int backToaster) {
        this.backToaster = backToaster;
    }

    public int getCheckboxBack() {
        return checkboxBack;
    }

    public void setCheckboxBack(int checkboxBack) {
        this.checkboxBack = checkboxBack;
    }

    public int getCustomSeekbar() {
        return customSeekbar;
    }

    public void setCustomSeekbar(int customSeekbar) {
        this.customSeekbar = customSeekbar;
    }

    public int getCustomSeekbarThumb() {
        return customSeekbarThumb;
    }

    public void setCustomSeekbarThumb(int customSeekbarThumb) {
        this.customSeekbarThumb = customSeekbarThumb;
    }

    public int getIconAbout() {
        return iconAbout;
    }

    public void setIconAbout(int iconAbout) {
        this.iconAbout = iconAbout;
    }

    public int getIconClose() {
        return iconClose;
    }

    public void setIconClose(int iconClose) {
        this.iconClose = iconClose;
    }

    public int getIconComment() {
        return iconComment;
    }

    public void setIconComment(int iconComment) {
        this.iconComment = iconComment;
    }

    public int getIconEye() {
        return iconEye;
    }

    public void setIconEye(int iconEye) {
        this.iconEye = iconEye;
    }

    public int getIconInf() {
        return iconInf;
    }

    public void setIconInf(int iconInf) {
        this.iconInf = iconInf;
    }

    public int getIconPositions() {
        return iconPositions;
    }

    public void setIconPositions(int iconPositions) {
        this.iconPositions = iconPositions;
    }

    public int getBackLang() {
        return backLang;
    }

    public void setBackLang(int backLang) {
        this.backLang = backLang;
    }

    public int getTabselector() {
        return tabselector;
    }

    public void setTabselector(int tabselector) {
        this.tabselector = tabselector;
    }
}

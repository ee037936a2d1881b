/*
 * Plain holder of a name, an URL and an icon resource id, each read and written through a getter
 * and setter with no checks; unset fields stay null or zero.
 */
package com.evdavik.lenormansmall.Objects;

public class Divination {
    private String name;
    private String url;
    private int icon;//Ресурс иконки
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public int getIcon() {
        return icon;
    }
    public void setIcon(int icon) {
        this.icon = icon;
    }
}

package com.evdavik.lenormansmall.Objects;

/**
 * A contact of the author: like a divination link, a name, an url and an icon.
 */
public class Contact extends Divination {
}

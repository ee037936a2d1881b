/*
 * Subclass of FileProvider that adds no behaviour of its own.
 */
package com.evdavik.lenormansmall;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}

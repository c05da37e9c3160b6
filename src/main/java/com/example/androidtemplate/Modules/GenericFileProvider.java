/*
 * FileProvider subclass that adds nothing and inherits all its behavior.
 */
package com.example.androidtemplate.Modules;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}

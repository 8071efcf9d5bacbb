/*
 * Declares an empty class with no fields or methods.
 */
package com.dratevia.wallpaper.misc;

public class Placeholder {}

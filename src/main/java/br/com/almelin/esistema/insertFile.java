/*
 * Declares an empty public class with no fields or methods.
 */
package br.com.almelin.esistema;

public class insertFile {



}

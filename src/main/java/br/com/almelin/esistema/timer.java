/*
 * Declares an empty package-private class with no members.
 */
package br.com.almelin.esistema;

class timer {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package br.com.cyralin.bsb.sigep.grupodest.resources;

public class Login {
}

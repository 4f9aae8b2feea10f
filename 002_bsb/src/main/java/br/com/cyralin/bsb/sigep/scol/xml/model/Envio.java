package br.com.cyralin.bsb.sigep.scol.xml.model;

/**
 * Elemento envio da coleta: a etiqueta do objeto que será devolvido.
 */
public class Envio {

    private String etiqueta;

    public void setEtiqueta(String etiqueta) {
        this.etiqueta = etiqueta;
    }
}

/*
 * Names the two field formats that Utils.validate checks, each tagged with a code letter.
 */
package br.com.cyralin.bsb.sigep.importarPlp.enuns;

public enum FormatoEnum {

    ALFANUMERICO('A'),NUMERICO('N');

    private char tipo;

    FormatoEnum(char tipo) {
        this.tipo = tipo;
    }

    public char getTipo() {
        return tipo;
    }
    
}

/*
 * A plain text document that caps its length by trimming each insertion to the room left, beeping
 * when it has to cut.
 */
package br.com.cyralin.bsb.sigep.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento de texto com tamanho máximo: o que passar do limite não é inserido.
 */
public class FixedLengthDocument extends PlainDocument {

    private int tamanhoMaximo;

    public FixedLengthDocument(int tamanhoMaximo) {
        this.tamanhoMaximo = tamanhoMaximo;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        int livre = tamanhoMaximo - getLength();
        if (str.length() > livre) {
            Toolkit.getDefaultToolkit().beep();
            // With a limit of 10 and 8 characters present, inserting "abcd" beeps and inserts
            // "ab". Math.max keeps substring from failing if the room were negative.
            str = str.substring(0, Math.max(livre, 0));
        }
        super.insertString(offset, str, a);
    }
}

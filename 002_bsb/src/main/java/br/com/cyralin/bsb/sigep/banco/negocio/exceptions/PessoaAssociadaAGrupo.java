/*
 * Checked exception that carries an optional detail message and no fields.
 */
package br.com.cyralin.bsb.sigep.banco.negocio.exceptions;

public class PessoaAssociadaAGrupo extends Exception {

    public PessoaAssociadaAGrupo() {
    }

    public PessoaAssociadaAGrupo(String msg) {
        super(msg);
    }

}

package br.com.cyralin.bsb.sigep.atualizador.xml.model;

import java.util.List;

/**
 * Raiz <atualizacao> do update.xml; os elementos <arquivo> formam a coleção implícita arquivos.
 */
public class Atualizacao {

    private List<Arquivo> arquivos;

    public List<Arquivo> getArquivos() {
        return arquivos;
    }
}

package br.com.cyralin.bsb.sigep.scol.xml.model;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * Elemento produto da coleta. As descrições ficam direto sob produto, sem elemento de
 * lista; sem descrições (lista nula) sai um produto vazio.
 */
public class Produto {

    @XStreamImplicit
    private List<Descricao> descricoes;

    public void setDescricoes(List<Descricao> descricoes) {
        this.descricoes = descricoes;
    }
}

package br.com.cyralin.bsb.sigep.atualizador.xml.model;

import br.com.cyralin.bsb.sigep.atualizador.enums.TipoAtualizacao;

/**
 * Um elemento <arquivo> do update.xml: o arquivo, o diretório (relativo à instalação) e a ação.
 */
public class Arquivo {

    private String nome;
    private String diretorio;
    private TipoAtualizacao tipo_atualizacao;

    public String getNome() {
        return nome;
    }

    public String getDiretorio() {
        return diretorio;
    }

    public TipoAtualizacao getTipo_atualizacao() {
        return tipo_atualizacao;
    }
}

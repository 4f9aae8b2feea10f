package br.com.cyralin.bsb.sigep.scol.xml.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Um item do produto da coleta (código, tipo e quantidade da embalagem), escrito como
 * elemento descricao.
 */
@XStreamAlias("descricao")
public class Descricao {

    private String codigo;
    private String tipo;
    private String quantidade;

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }
}

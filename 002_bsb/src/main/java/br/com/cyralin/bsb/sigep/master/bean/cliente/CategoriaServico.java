package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Categoria de um serviço no Sigep Master; value() é o nome aceito por
 * ParametrosApi.CategoriaServicos.valueOf.
 */
@XmlType(name = "categoriaServico")
@XmlEnum
public enum CategoriaServico {

    SEM_CATEGORIA,
    PAC,
    SEDEX,
    CARTA_REGISTRADA,
    SERVICO_COM_RESTRICAO,
    REVERSO,
    CARTA_CTR;

    public String value() {
        return name();
    }
}

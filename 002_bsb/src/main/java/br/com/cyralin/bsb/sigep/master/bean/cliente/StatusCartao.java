package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Situação de um cartão de postagem no Sigep Master; DESCONHECIDO para um cartão que ele não
 * conhece.
 */
@XmlType(name = "statusCartao")
@XmlEnum
public enum StatusCartao {

    ATIVO,
    INATIVO,
    DESCONHECIDO
}

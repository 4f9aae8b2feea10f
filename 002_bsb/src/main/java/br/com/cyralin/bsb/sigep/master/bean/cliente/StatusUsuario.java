package br.com.cyralin.bsb.sigep.master.bean.cliente;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Situação do usuário de instalação no Sigep Master.
 */
@XmlType(name = "statusUsuario")
@XmlEnum
public enum StatusUsuario {

    ATIVO,
    INATIVO
}

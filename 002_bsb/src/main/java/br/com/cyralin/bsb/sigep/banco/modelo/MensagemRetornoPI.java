/*
 * JPA entity for a PI return message, keyed by an externally supplied code and read-only after
 * construction. Equality follows the code.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Mensagem de retorno de um Pedido de Informação (PI). A chave é o código recebido do SigepMaster.
 */
@Entity
@Table(name = "NEP_MENSAGEM_RETORNO_PI", schema = "dbo")
public class MensagemRetornoPI implements Serializable {

    /**
     * Assigned, not generated; it must be given to the constructor before persisting.
     */
    @Id
    @Column(name = "msg_co_mensagem")
    private Integer codigo;

    @Column(name = "msg_tx_mensagem")
    private String mensagem;

    /**
     * No-argument constructor for JPA.
     */
    protected MensagemRetornoPI() {
    }

    public MensagemRetornoPI(Integer codigo, String mensagem) {
        this.codigo = codigo;
        this.mensagem = mensagem;
    }

    /**
     * Equality and hash use only codigo, which has no setter.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(codigo, ((MensagemRetornoPI) obj).codigo);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(codigo);
    }

    public Integer getCodigo() {
        return codigo;
    }

    public String getMensagem() {
        return mensagem;
    }
}

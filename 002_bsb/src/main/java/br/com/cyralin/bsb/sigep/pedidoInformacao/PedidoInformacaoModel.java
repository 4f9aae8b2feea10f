/*
 * Carries the data for one Pedido de Informação: the chosen motivo and assunto, the conta, a
 * message text, an embalagem flag and the objects involved. It is a plain holder with no
 * validation, and every reference field is null until its setter is called.
 */
package br.com.cyralin.bsb.sigep.pedidoInformacao;

import br.com.cyralin.bsb.sigep.banco.modelo.AssuntoPI;
import br.com.cyralin.bsb.sigep.banco.modelo.MotivoPI;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;

import java.util.List;

/**==========================================================================
 * Classe auxiliar para o Pedido de Informação
 * 
 */
public class PedidoInformacaoModel {
    
    private MotivoPI motivoPI;
    private char embalagem;
    private AssuntoPI assuntoPI;
    private ContaModel conta;
    private String mensagem;
    /**
     * Has no default list, unlike the lists in ChecagemModel, so it stays null until setObjetos is
     * called and callers must check before iterating.
     */
    private List<ObjetoPostal> objetos;

    public ContaModel getConta() {
        return conta;
    }

    public void setConta(ContaModel conta) {
        this.conta = conta;
    }

    public char getEmbalagem() {
        return embalagem;
    }

    public void setEmbalagem(char embalagem) {
        this.embalagem = embalagem;
    }

    public AssuntoPI getAssuntoPI() {
        return assuntoPI;
    }

    public void setAssuntoPI(AssuntoPI assuntoPI) {
        this.assuntoPI = assuntoPI;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public MotivoPI getMotivoPI() {
        return motivoPI;
    }

    public void setMotivoPI(MotivoPI motivoPI) {
        this.motivoPI = motivoPI;
    }

    public List<ObjetoPostal> getObjetos() {
        return objetos;
    }

    public void setObjetos(List<ObjetoPostal> objetos) {
        this.objetos = objetos;
    }
}

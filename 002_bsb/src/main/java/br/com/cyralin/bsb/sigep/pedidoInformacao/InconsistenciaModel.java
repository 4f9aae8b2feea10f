package br.com.cyralin.bsb.sigep.pedidoInformacao;

import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;

/**==========================================================================
 * Classe auxiliar para checagem do Pedido de Informação:
 * uma inconsistência (mensagem) encontrada num objeto postal.
 * 
 */
public class InconsistenciaModel {

    private ObjetoPostal objetoPostal;
    private String mensagem;

    public ObjetoPostal getObjetoPostal() {
        return objetoPostal;
    }

    public void setObjetoPostal(ObjetoPostal objetoPostal) {
        this.objetoPostal = objetoPostal;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }
}

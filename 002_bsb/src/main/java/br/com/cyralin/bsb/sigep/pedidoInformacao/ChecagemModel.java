/*
 * Holds the result of checking objects for the Pedido de Informação screen: the objects that
 * already have a PI, the objects that are not allowed one, and the inconsistencies found. The
 * lists start empty, so the getters return a non-null list until a setter replaces it. The getters
 * return the stored list itself, so callers can add to it directly, and the setters store the
 * given reference as is.
 */
package br.com.cyralin.bsb.sigep.pedidoInformacao;

import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;

import java.util.ArrayList;
import java.util.List;

/**==========================================================================
 * Classe auxiliar para checagem dos objetos da tela 
 * Pedido de Informação
 * Esta classe traz 2 listas de ObjetoPostal e a lista de inconsistências.
 * 
 */
public class ChecagemModel {

    /**
     * Starts as an empty ArrayList rather than null, so callers can add to it without a check; a
     * setter can still replace it with null.
     */
    private List<ObjetoPostal> objetosJaPossuemPI = new ArrayList();
    private List<ObjetoPostal> objetosNaoPermitidosPI = new ArrayList();
    private List<InconsistenciaModel> inconsistencias = new ArrayList();

    public List<ObjetoPostal> getObjetosJaPossuemPI() {
        return objetosJaPossuemPI;
    }

    public void setObjetosJaPossuemPI(List<ObjetoPostal> objetosJaPossuemPI) {
        this.objetosJaPossuemPI = objetosJaPossuemPI;
    }

    public List<ObjetoPostal> getObjetosNaoPermitidosPI() {
        return objetosNaoPermitidosPI;
    }

    public void setObjetosNaoPermitidosPI(List<ObjetoPostal> objetosNaoPermitidosPI) {
        this.objetosNaoPermitidosPI = objetosNaoPermitidosPI;
    }

    public List<InconsistenciaModel> getInconsistencias() {
        return inconsistencias;
    }

    public void setInconsistencias(List<InconsistenciaModel> inconsistencias) {
        this.inconsistencias = inconsistencias;
    }
}

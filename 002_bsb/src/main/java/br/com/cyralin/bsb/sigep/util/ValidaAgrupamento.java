/*
 * Reports whether any postal object in the list uses a service whose remessaAgrupada equals "S".
 * It stops at the first match, and an empty list yields false.
 */
package br.com.cyralin.bsb.sigep.util;

import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;

import java.util.List;

public class ValidaAgrupamento {

    private boolean verificaServicoRemessaAgrupada(List<ObjetoPostal> objetosPostais){
        boolean remessaAgrupadaExiste = false;
        for (ObjetoPostal obj : objetosPostais) {
            // The null check keeps equals from failing on a missing flag, but a null getServico()
            // still throws.
            if (obj.getServico().getRemessaAgrupada() != null && obj.getServico().getRemessaAgrupada().equals("S")) {
                return true;
            }
        }

        return remessaAgrupadaExiste;
    }
}

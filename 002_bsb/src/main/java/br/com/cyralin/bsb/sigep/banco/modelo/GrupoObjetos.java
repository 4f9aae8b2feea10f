/*
 * In-memory grouping of ObjetoPostal objects, not mapped to the database. adicionar decides
 * whether an object may join a group, RetornaListaGrupo uses it to spread a collection over groups
 * first-fit, and verificaServicoRemessaAgrupada reports whether any object's service has
 * remessaAgrupada set to S.
 */
package br.com.cyralin.bsb.sigep.banco.modelo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GrupoObjetos {

    private List<ObjetoPostal> objetosDoGrupo;

    public GrupoObjetos() {
    }

    public List<ObjetoPostal> getObjetosDoGrupo() {
        return objetosDoGrupo;
    }

    public void setObjetosDoGrupo(List<ObjetoPostal> objetosDoGrupo) {
        this.objetosDoGrupo = objetosDoGrupo;
    }

    // retorna true se o objeto foi adicionado false se o objeto não pode ser adicionado
    public boolean adicionar(ObjetoPostal  objeto) {
        if (objetosDoGrupo == null) {
            objetosDoGrupo = new ArrayList<ObjetoPostal>();
        }       
        // An object joins without checks when the group is empty or its own service is not flagged
        // S (null counts as not flagged); a flagged object must match the first member's trimmed
        // CEP, recipient name and service code.
        if (!objetosDoGrupo.isEmpty() && objeto.getServico().getRemessaAgrupada() != null && objeto.getServico().getRemessaAgrupada().equals("S")) {           
            if (objeto.getCepDest().trim().equals(objetosDoGrupo.get(0).getCepDest().trim())
                    && objeto.getDestinatarioNome().trim().equals(objetosDoGrupo.get(0).getDestinatarioNome().trim())
                    && objeto.getServico().getCodigo().trim().equals(objetosDoGrupo.get(0).getServico().getCodigo().trim())) {
                objetosDoGrupo.add(objeto);
                return true;
            }
            else{
            return false;}
        }else{
                objetosDoGrupo.add(objeto);
                return true;
            }
     
    }

    public void removerTodos() {
        if (objetosDoGrupo != null) {
            // Removing the list from itself empties it; a list never created stays null.
            objetosDoGrupo.removeAll(objetosDoGrupo);
        }
    }

    //retorna true se o objeto foi removido false se o objeto nao consta na lista
    public boolean remover(ObjetoPostal objeto) {
        // Needs the list to exist, through setObjetosDoGrupo or adicionar; removes the first
        // element equal to objeto.
        if (objetosDoGrupo.contains(objeto)) {
            objetosDoGrupo.remove(objeto);
            return true;
        }
        return false;
    }

    /**
     * Returns null, not an empty list, for empty input, and leaves this instance's own list
     * untouched. Each object goes into the first group that accepts it, else into a new group;
     * since unflagged objects are accepted by any group, they always land in the first one.
     */
    public List<GrupoObjetos> RetornaListaGrupo(Collection<ObjetoPostal> objetosPostais) {
        List<GrupoObjetos> listaGrupoObjetos = null;
        if (!objetosPostais.isEmpty()) {
            for (ObjetoPostal obj : objetosPostais) {
                boolean estaAdicionado = false;
                if (listaGrupoObjetos == null) {
                    listaGrupoObjetos = new ArrayList<GrupoObjetos>();
                }
                if (listaGrupoObjetos.isEmpty()) {
                    GrupoObjetos grupo = new GrupoObjetos();
                    grupo.adicionar(obj);
                    listaGrupoObjetos.add(grupo);
                } else {
                    for (GrupoObjetos grupo : listaGrupoObjetos) {
                        if (grupo.adicionar(obj)) {
                            estaAdicionado = true;
                            break;
                        }
                    }
                    if (estaAdicionado == false) {
                        GrupoObjetos grupo = new GrupoObjetos();
                        grupo.adicionar(obj);
                        listaGrupoObjetos.add(grupo);
                    }
                }
            }                      
        }            
                return listaGrupoObjetos;        
    }
    
     public boolean verificaServicoRemessaAgrupada(ArrayList<ObjetoPostal> objetosPostais)
    {
        for (ObjetoPostal obj : objetosPostais) {
            if (obj.getServico().getRemessaAgrupada() != null && obj.getServico().getRemessaAgrupada().equals("S")) {
                return true;
            }                 
        }
        return false;
    }       

    @Override
    public String toString() {
        return "GrupoObjetos{" + "objetosDoGrupo=" + objetosDoGrupo + '}';
    }

}

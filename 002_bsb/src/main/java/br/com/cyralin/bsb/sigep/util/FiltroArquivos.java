/*
 * A file filter for JFileChooser that keeps folders browsable and accepts a file only when its
 * extension, compared in lower case, was added.
 */
package br.com.cyralin.bsb.sigep.util;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro do JFileChooser por extensão (sem diferenciar maiúsculas); as pastas sempre aparecem.
 */
public class FiltroArquivos extends FileFilter {

    private Set<String> extensoes = new HashSet<String>();
    private String descricao = "";

    public void addExtension(String extensao) {
        extensoes.add(extensao.toLowerCase());
    }

    public void setDescription(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String getDescription() {
        return descricao;
    }

    @Override
    public boolean accept(File arquivo) {
        if (arquivo.isDirectory()) {
            return true;
        }
        String nome = arquivo.getName();
        int ponto = nome.lastIndexOf('.');
        // A name with no dot, or with only a leading dot such as ".profile", is rejected.
        // "Foto.JPG" passes once "jpg" or "JPG" has been added.
        return ponto > 0 && extensoes.contains(nome.substring(ponto + 1).toLowerCase());
    }
}

/*
 * Puts Portuguese strings into the UIManager defaults under the keys the Swing file chooser UI
 * reads for its labels, buttons, tooltips and column headers. A key the current look and feel does
 * not read has no effect.
 */
package br.com.cyralin.bsb.sigep.util;

import javax.swing.UIManager;

/**
 * Traduz para o português os textos do JFileChooser (valem para os choosers criados depois).
 */
public class JFileChooserSigep {

    /**
     * Values set through UIManager.put are developer defaults, so they take precedence over the
     * look and feel's own and remain after a look-and-feel change.
     */
    public static void traduzirJFileChooser() {
        // Labels beside the folder box, the file name field and the type filter.
        UIManager.put("FileChooser.lookInLabelText", "Procurar em:");
        UIManager.put("FileChooser.saveInLabelText", "Salvar em:");
        UIManager.put("FileChooser.fileNameLabelText", "Nome do arquivo:");
        UIManager.put("FileChooser.folderNameLabelText", "Nome da pasta:");
        UIManager.put("FileChooser.filesOfTypeLabelText", "Arquivos do tipo:");
        UIManager.put("FileChooser.acceptAllFileFilterText", "Todos os arquivos");
        // Text and tooltips of the approve and cancel buttons in open and save mode.
        UIManager.put("FileChooser.openButtonText", "Abrir");
        UIManager.put("FileChooser.openButtonToolTipText", "Abrir o arquivo selecionado");
        UIManager.put("FileChooser.saveButtonText", "Salvar");
        UIManager.put("FileChooser.saveButtonToolTipText", "Salvar o arquivo selecionado");
        UIManager.put("FileChooser.cancelButtonText", "Cancelar");
        UIManager.put("FileChooser.cancelButtonToolTipText", "Cancelar");
        UIManager.put("FileChooser.directoryOpenButtonText", "Abrir");
        UIManager.put("FileChooser.directoryOpenButtonToolTipText", "Abrir a pasta selecionada");
        UIManager.put("FileChooser.updateButtonText", "Atualizar");
        UIManager.put("FileChooser.helpButtonText", "Ajuda");
        UIManager.put("FileChooser.openDialogTitleText", "Abrir");
        UIManager.put("FileChooser.saveDialogTitleText", "Salvar");
        // Toolbar buttons and their accessible names, which assistive technology reads.
        UIManager.put("FileChooser.upFolderToolTipText", "Um nível acima");
        UIManager.put("FileChooser.upFolderAccessibleName", "Um nível acima");
        UIManager.put("FileChooser.homeFolderToolTipText", "Pasta pessoal");
        UIManager.put("FileChooser.homeFolderAccessibleName", "Pasta pessoal");
        UIManager.put("FileChooser.newFolderToolTipText", "Criar nova pasta");
        UIManager.put("FileChooser.newFolderAccessibleName", "Nova pasta");
        UIManager.put("FileChooser.newFolderActionLabelText", "Nova pasta");
        UIManager.put("FileChooser.newFolderErrorText", "Erro ao criar a nova pasta");
        // The list and details view switches, and the entries of the view menu.
        UIManager.put("FileChooser.listViewButtonToolTipText", "Lista");
        UIManager.put("FileChooser.listViewButtonAccessibleName", "Lista");
        UIManager.put("FileChooser.listViewActionLabelText", "Lista");
        UIManager.put("FileChooser.detailsViewButtonToolTipText", "Detalhes");
        UIManager.put("FileChooser.detailsViewButtonAccessibleName", "Detalhes");
        UIManager.put("FileChooser.detailsViewActionLabelText", "Detalhes");
        UIManager.put("FileChooser.viewMenuLabelText", "Exibir");
        UIManager.put("FileChooser.refreshActionLabelText", "Atualizar");
        // Column headers of the details view.
        UIManager.put("FileChooser.fileNameHeaderText", "Nome");
        UIManager.put("FileChooser.fileSizeHeaderText", "Tamanho");
        UIManager.put("FileChooser.fileTypeHeaderText", "Tipo");
        UIManager.put("FileChooser.fileDateHeaderText", "Modificado em");
        UIManager.put("FileChooser.fileAttrHeaderText", "Atributos");
    }
}

/*
 * Shows the values of a Properties object, sorted by key, as rows of a two-column table and lets
 * the user type a replacement for each in the second column. The constructor stores the
 * properties, then builds and shows the dialog. "Avançar" checks that every row is filled, writes
 * each typed value back into the same Properties under every key whose old value matches the row's
 * first column, and hides the dialog. validacaoOk becomes true only when validation passes.
 * "Voltar" just hides the dialog.
 */
package br.com.cyralin.bsb.conversor.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Classe que monta o arquivo de configuração
 *
 */
public class TabelaArquivoConfiguracao extends JDialog {

    JTable tabela = new JTable();
    int escolha = 0;
    private Properties prop = null;
    public boolean validacaoOk = false;

    private TabelaArquivoConfiguracao() {
    }

    /**
     * setVisible(true) is the last step of iniComponentes, so when modal is true the constructor
     * returns only after the dialog is hidden, and the caller can then read validacaoOk and the
     * updated prop.
     */
    public TabelaArquivoConfiguracao(JDialog dialogPai, boolean modal, int escolha, Properties prop) throws Exception {
        super(dialogPai, modal);
        setTitle("Montando o arquivo de configuração:");
        validacaoOk = false;
        this.escolha = escolha;
        this.prop = prop;
        iniComponentes();
    }

    private void iniComponentes() throws Exception {
        //Torna a primeira coluna não editável
        DefaultTableModel modelo = new DefaultTableModel() {
            // Column 0 holds the labels that avancar later matches against old values, so keeping
            // it read-only keeps that matching valid.
            public boolean isCellEditable(int row, int col) {
                if (col == 0) {
                    return false;
                }
                return true;
            }
        };
        modelo.addColumn("De:");
        modelo.addColumn("Para:");

        JButton btnAvancar = new JButton("Avançar");
        JButton btnVoltar = new JButton("Voltar");

        btnAvancar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                avancar();
            }
        });

        btnVoltar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFrame();
            }
        });

        Container container = getContentPane();
        container.setLayout(new FlowLayout());

        JScrollPane scrollPane = new JScrollPane(tabela);
        container.add(scrollPane);

        container.add(btnAvancar);
        container.add(btnVoltar);

        //Ordena as linhas
        List chaves = new ArrayList(getProp().keySet());
        Collections.sort(chaves);
        for (Iterator it = chaves.iterator(); it.hasNext();) {
            // Keys must be Strings or this cast fails. The "1origem" and "2destino" entries are
            // always skipped because each value equals itself, and both keys must exist for the
            // comparison to run. Two keys sharing a value produce two rows.
            String chave = (String) it.next();

            //Não permite exibir a linha em duplicidade, usuário já preencheu os dados iniciais.
            if (getProp().getProperty("1origem").equalsIgnoreCase(getProp().getProperty(chave))
                    || getProp().getProperty("2destino").equalsIgnoreCase(getProp().getProperty(chave))) {
                continue;
            }
            
            modelo.addRow(new Object[]{getProp().getProperty(chave), ""});
        }

        tabela.setModel(modelo);
        final int rows = 0;//linha da tabela para editar
        final int cols = 1;//coluna da tabela para editar
        tabela.setColumnSelectionAllowed(true);
        tabela.setRowSelectionAllowed(true);
        // Starts editing the first row's value cell so typing goes there at once. On an empty
        // table this returns false and no selection is made.
        boolean success = tabela.editCellAt(rows, cols);
        if (success) {
            final boolean toggle = false;
            final boolean extend = false;
            tabela.changeSelection(rows, cols, toggle, extend);
        }
        tabela.setPreferredScrollableViewportSize(new Dimension(390, 100));
        setSize(400, 200);
        // Centers the dialog: on a 1920-pixel-wide screen, x = 960 - 200 = 760.
        setLocation((getToolkit().getScreenSize().width / 2) - (getWidth() / 2),
                (getToolkit().getScreenSize().height / 2) - (getHeight() / 2));
        setResizable(false);
        setVisible(true);
    }

    public void fecharFrame() {
        this.setVisible(false);
    }

    public boolean validador() throws Exception {
        for (int i = 0; i < tabela.getRowCount(); i++) {
            //Valida se todos os campos foram preenchidos
            if (tabela.getValueAt(i, 1).toString().equals("")) {
                throw new Exception("Não foi encontrado valor para a linha: " + tabela.getValueAt(i, 0).toString());
            }
        }
        return true;
    }

    private void avancar() {
        // Column 0 is not editable, so this call only stops the active editor, committing its
        // pending text to the model before validation reads it.
        tabela.editCellAt(0, 0);
        try {
            // On failure validacaoOk stays false and the dialog stays open for correction.
            validacaoOk = validador();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Validação", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Snapshot taken before any writes.
        Properties original = (Properties) getProp().clone();
        for (int i = 0; i < tabela.getModel().getRowCount(); i++) {
            String valorUsuario = (String) tabela.getModel().getValueAt(i, 1);
            String chaveUsuario = (String) tabela.getModel().getValueAt(i, 0);
            // For each row every key is checked, and each matching key gets the typed value. For
            // example, with a="X" and b="x", a row labeled "X" typed as "Y" sets both a and b to
            // "Y".
            for (int j = 0; j < getProp().keySet().toArray().length; j++) {
                // Matches by the value held before any row was saved, ignoring case, so a typed
                // value never matches a later row's label.
                if (original.getProperty((String) getProp().keySet().toArray()[j]).equalsIgnoreCase(chaveUsuario)) {
                    getProp().put((String) getProp().keySet().toArray()[j], valorUsuario);
                }
            }
        }
        this.fecharFrame();
    }

    public Properties getProp() {
        return prop;
    }
}

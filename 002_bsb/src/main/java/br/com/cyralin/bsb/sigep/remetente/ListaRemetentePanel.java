/*
 * Shows every person of the sender type in a checkbox table and links the checked rows to one
 * recipient. The constructor loads the senders once into remetentes and fills the table so that
 * row i always stands for remetentes.get(i), and every other method relies on that index match.
 * marcaItens stores the recipient and ticks the senders already related to it. cliqueSelecao then
 * adds or removes that recipient on the clicked sender and saves it at once. obterItens and
 * itensRemovidos read the checkboxes back, the latter comparing them against the set given once to
 * setRemetentesOriginais.
 */
package br.com.cyralin.bsb.sigep.remetente;

import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.negocio.PessoaController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.tablemodel.PessoaTableModel;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;
import br.com.cyralin.bsb.sigep.util.TableCheckBoxRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Painel que mostra uma lista de remetentes que tenham relação com o
 * destinatário que está sendo persistido.
 */
public class ListaRemetentePanel extends JPanel {



    /**
     * Senders in table-row order: row i of the table holds remetentes.get(i), so this list must
     * not be reordered or changed without rebuilding the table.
     */
    private List<Pessoa> remetentes = null;
    /**
     * Created once in the constructor and used there only to load the senders; cliqueSelecao saves
     * through a controller of its own.
     */
    private PessoaController remetenteController = null;
    private PessoaTableModel dtm;
    /**
     * Recipient stored by marcaItens and added to or removed from a sender's related recipients in
     * cliqueSelecao; it stays null until marcaItens is called.
     */
    private Pessoa destinatario = null;
    /**
     * Set once by setRemetentesOriginais and read by itensRemovidos to find the senders that were
     * unchecked.
     */
    private Set<Pessoa> remetentesOriginais = null;
    


    /**
     * Loads every sender and builds a three-column table: checkbox, name and CNPJ/CPF. If loading
     * fails, the error is only logged and the list of senders stays empty.
     */
    public ListaRemetentePanel() {
        try {

            // Must run first, because it creates tabRemetente, which the rest of the constructor
            // configures.
            initComponents();
            remetenteController = new PessoaController(
            SigepMapaBanco.getMapa());

            Map<String, Object> mapa = new HashMap<String, Object>();
            // Binds the named parameter tpessoa used in the filter below, so only people of the
            // sender type are loaded.
            mapa.put("tpessoa", ParametrosApi.TipoPessoa.Remetente);

            
            remetentes = (List<Pessoa>) remetenteController.getPessoasFiltro(" where o.tipoPessoa = :tpessoa ",
                    "", mapa, true);

            // Column 0 is the checkbox, 1 the name and 2 the CNPJ/CPF. The row count equals the
            // number of senders, so each setValueAt below lands on an existing row.
            DefaultTableModel dtm = new DefaultTableModel(new Object[]{"", "Remetente",
                        "CNPJ/CPF"}, remetentes.size()) {

                   
                @Override
                public Class<?> getColumnClass(int columnIndex) {
                    // Declaring Boolean for column 0 makes the table use the Boolean renderer
                    // registered below, so those cells draw as checkboxes rather than text.
                    if (columnIndex == 0) {
                        return Boolean.class;
                    } else {
                        return super.getColumnClass(columnIndex);
                    }
                }

               
                @Override
                public boolean isCellEditable(int row, int col) {
                    // Only the name column is read-only; the checkbox and CNPJ/CPF columns both
                    // accept edits.
                    if (col == 1) {
                        return false;
                    } else {
                        return true;
                    }
                }
           
            };

            tabRemetente.getModel().addTableModelListener(new MyTableModelListener(tabRemetente));

            int contaLinha = 0;
            for (Pessoa remet : remetentes) {
                dtm.setValueAt(remet.getNome(), contaLinha, 1);
                dtm.setValueAt(remet.getCnpjCpf(), contaLinha, 2);
                // Every row starts unchecked, so obterItens never casts a null cell; marcaItens
                // ticks the related senders afterwards.
                dtm.setValueAt(false, contaLinha, 0);
                contaLinha++;

            }

            // Replaces the placeholder model from initComponents. The widths and the editor must
            // be set after this call, because the table rebuilds its columns from the new model.
            tabRemetente.setModel(dtm);

            
            // With auto-resize off, the preferred widths of 10, 450 and 150 (610 in all) are kept
            // as given rather than stretched to fit the panel.
            tabRemetente.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            tabRemetente.getColumnModel().getColumn(0).setPreferredWidth(10);
            tabRemetente.getColumnModel().getColumn(1).setPreferredWidth(450);
            tabRemetente.getColumnModel().getColumn(2).setPreferredWidth(150);



            tabRemetente.setDefaultRenderer(Boolean.class, new TableCheckBoxRenderer());
            // A plain checkbox editor for column 0. cliqueSelecao reads its current value through
            // getCellEditorValue and casts it, so this editor must keep returning a Boolean.
            tabRemetente.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));
            tabRemetente.getColumnModel().getColumn(0).getCellEditor().addCellEditorListener(new CellEditorListener() {

                public void editingStopped(ChangeEvent e) {
                }

                public void editingCanceled(ChangeEvent e) {
                }
            });


        } catch (ConexaoException ex) {

            // Connection failures are printed to standard error instead of going through the
            // logger used for the other exceptions.
            ex.printStackTrace();
            
        } catch (Exception ex) {
            
            Logger.getLogger(ListaRemetentePanel.class.getName()).log(Level.SEVERE, null, ex);
       
        }
        // Sem a lista dos remetentes o painel fica vazio, e os outros métodos seguem sem ela.
        if (remetentes == null) { remetentes = new ArrayList<Pessoa>(); }

    }

    public void cliqueSelecao() {
        // Acts only when the checkbox editor holds a value: that value is the state just set, and
        // the selected row tells which sender it belongs to.
        if (tabRemetente.getColumnModel().getColumn(0).getCellEditor().getCellEditorValue() != null) {
            int linha = tabRemetente.getSelectedRow();
            boolean bol = (Boolean) tabRemetente.getColumnModel().getColumn(0).getCellEditor().getCellEditorValue();


            try {

                // A new controller is created for each click, so the save does not depend on the
                // controller built in the constructor.
                PessoaController pc = new PessoaController(SigepMapaBanco.getMapa());

                
                // Relies on row order matching remetentes. With no row selected, linha is -1, get
                // throws, and the catch below skips the undo because linha is negative.
                Pessoa remetenteSalvar = remetentes.get(linha);

               
                // Checked adds the recipient to the sender's related set and unchecked removes it;
                // the sender is saved right away, not together with the recipient.
                if (bol) {
                    remetenteSalvar.getDestinatariosRelacionados().add(destinatario);
                } else {
                    remetenteSalvar.getDestinatariosRelacionados().remove(destinatario);
                }

                
                pc.salvar(remetenteSalvar);

            } catch (Exception ex) {
                ex.printStackTrace();
                // Undo: the in-memory change is reversed and the checkbox is set back to !bol, so
                // the sender and the row return to their state before the click. Example: row 2 is
                // checked, salvar throws, the recipient is removed again and row 2 shows
                // unchecked.
                if (linha >= 0) {
                    Pessoa remetenteDesfazer = remetentes.get(linha);
                    if (bol) {
                        remetenteDesfazer.getDestinatariosRelacionados().remove(destinatario);
                    } else {
                        remetenteDesfazer.getDestinatariosRelacionados().add(destinatario);
                    }
                    tabRemetente.getModel().setValueAt(!bol, linha, 0);
                }
            }

            
        }
    }

    public void setAtivo(Boolean b) {
        tabRemetente.setEnabled(b);
    }

    public void marcaItens(Pessoa dest) {
       
        // The recipient is stored even when it has no related senders, because later clicks in
        // cliqueSelecao need it.
        destinatario = dest;
       

        // A null set means nothing to tick. This method only ever sets checkboxes to true, so
        // boxes that are already checked stay as they are.
        if (dest.getRemetentesRelacionados() == null) {
            return;
        }

        Iterator<Pessoa> it = dest.getRemetentesRelacionados().iterator();

        while (it.hasNext()) {

            Pessoa remet = it.next();

           
            for (int i = 0; i < remetentes.size(); i++) {

                // Matches by id rather than by object, so a related sender loaded as a different
                // instance still ticks its row. Example: related ids {5} against loaded ids [3, 5,
                // 7] ticks row 1 only.
                if (remet.getId().equals(remetentes.get(i).getId())) {
                    tabRemetente.getModel().setValueAt(true, i, 0);
                }
            }
        }
    }

    public Set<Pessoa> obterItens() {

        // Collects the senders whose row is checked; equal senders are merged through Pessoa's
        // equals and hashCode.
        Set<Pessoa> remets = new HashSet<Pessoa>();

        for (int i = 0; i < remetentes.size(); i++) {

            if (((Boolean) tabRemetente.getModel().getValueAt(i, 0))) {
                remets.add(remetentes.get(i));
            }

        }

        return remets;
    }

    public Set<Pessoa> itensRemovidos() {

        // Originals that are no longer checked. setRemetentesOriginais must have been called
        // first, because the loop iterates that field directly. Unlike marcaItens, contains
        // compares with Pessoa's equals and hashCode, not with the id. Example: originals {A, B}
        // and checked {B, C} give {A}; the newly checked C is not reported.
        Set<Pessoa> itensRemovidos = new HashSet<Pessoa>();

        Set<Pessoa> itensMarcados = obterItens();

        for (Pessoa remetOriginal : remetentesOriginais) {
            if (!itensMarcados.contains(remetOriginal)) {
                itensRemovidos.add(remetOriginal);
            }
        }

        




        return itensRemovidos;

    }

    public void marcaTodos(Boolean marca) {

       
        // Only the checkbox cells change here; the senders' related-recipient sets are changed
        // only by cliqueSelecao.
        for (int i = 0; i < tabRemetente.getRowCount(); i++) {
            tabRemetente.getModel().setValueAt(marca, i, 0);
        }

    }

    /**
     * Returns the stored set itself, so changes made by the caller also change what itensRemovidos
     * compares against.
     */
    public Set<Pessoa> getRemetentesOriginais() {
        return remetentesOriginais;
    }

    public void setRemetentesOriginais(Set<Pessoa> remetsOriginais) {
        // Write-once: the first non-null set is kept and later calls are ignored. A null argument
        // leaves the field null, so a later call can still set it.
        if (remetentesOriginais == null) {
            remetentesOriginais = remetsOriginais;
        }

    }


    
    public class MyTableModelListener implements TableModelListener {

        JTable table;
     

      
        
        MyTableModelListener(JTable table) {
            this.table = table;
        }

        public void tableChanged(TableModelEvent e) {
            int firstRow = e.getFirstRow();
            int lastRow = e.getLastRow();
            e.getColumn();

            switch (e.getType()) {
                case TableModelEvent.INSERT:
                    for (int r = firstRow; r <= lastRow; r++) {
                       
                    }
                    break;
                case TableModelEvent.UPDATE:
                    // An UPDATE whose first row is HEADER_ROW means the table structure changed,
                    // so there is no row range to walk.
                    if (firstRow == TableModelEvent.HEADER_ROW) {
                        
                        break;
                    }
                   
                    for (int r = firstRow; r <= lastRow; r++) {

                    }
                    break;
                case TableModelEvent.DELETE:
                    for (int r = firstRow; r <= lastRow; r++) {

                    }
                    break;
            }
        }
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {


        jScrollPane1 = new JScrollPane();
        tabRemetente = new JTable();

        setName("Form");

        jScrollPane1.setName("jScrollPane1");

        // Placeholder four-column model; the constructor replaces it with the sender model.
        tabRemetente.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));
        tabRemetente.setName("tabRemetente");
        jScrollPane1.setViewportView(tabRemetente);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane grows horizontally from a preferred width of 518. Its height stays fixed
        // at 111, because its vertical minimum, preferred and maximum sizes are all the preferred
        // size.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
        );
    }
    // Variables declaration - do not modify
    
    private JScrollPane jScrollPane1;
    private JTable tabRemetente;
    // End of variables declaration
}

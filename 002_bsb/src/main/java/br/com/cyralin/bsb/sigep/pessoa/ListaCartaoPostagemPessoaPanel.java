/*
 * Shows the given posting cards in a table with one checkbox per row and turns the ticked rows
 * back into card objects. The constructor fills the table from the card list. marcaCartoes ticks
 * the cards already visible to a person and remembers that person. gravarGrupos then updates that
 * person's visible cards from the ticks, so it depends on marcaCartoes having run first. The code
 * links table rows to the list by position alone.
 */
package br.com.cyralin.bsb.sigep.pessoa;

import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.tablemodel.PessoaTableModel;
import br.com.cyralin.bsb.sigep.util.TableCheckBoxRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ListaCartaoPostagemPessoaPanel extends javax.swing.JPanel {

    /**
     * Row i of the table always stands for element i of this list, because the table is built from
     * it in order and rows are never added, removed or sorted. Every lookup by index relies on
     * this.
     */
    private List<CartaoPostagem> cartoesPosagem = null;
    private PessoaTableModel dtm;
    private Pessoa destinatario = null;

    /** Creates new form Form */
    public ListaCartaoPostagemPessoaPanel(List<CartaoPostagem> cartoesDisponiveis) {
         initComponents();
         cartoesPosagem = cartoesDisponiveis;
        // The model starts with one empty row per card. Only the checkbox column is editable.
        DefaultTableModel dtmAux = new DefaultTableModel(new String[] {"", "Número do Cartão", "Contrato", "Serviços", "Unidades Postagem"},cartoesPosagem.size()){

        @Override
        public Class<?> getColumnClass(int columnIndex) {
           // Declaring column 0 as Boolean makes JTable pick a checkbox editor, and the Boolean
           // renderer is set at the end of the constructor.
           if (columnIndex == 0) {
                return Boolean.class;
            } else {
                return super.getColumnClass(columnIndex);
            }            
        }
        
        @Override
        public boolean isCellEditable(int row, int col) {
            if (col == 0) {
                return true;
            }
            return false;
        }
        };
        int contaLinha = 0;
        for(CartaoPostagem cp : cartoesPosagem){
            dtmAux.setValueAt(cp.getId(), contaLinha, 1);
            dtmAux.setValueAt(cp.getContrato(), contaLinha, 2);
            dtmAux.setValueAt(cp.getServicosString(), contaLinha, 3);
            dtmAux.setValueAt(cp.getUnidadesString(), contaLinha, 4);
            // Each row starts unchecked. The Boolean casts in obterCartoes and isTodosMarcados
            // unbox this value, and a null cell would throw a NullPointerException.
            dtmAux.setValueAt(false, contaLinha, 0);
            contaLinha++;
        }
        tabCartaoPostagem.setModel(dtmAux);
        // With auto-resize off, the preferred widths below are kept as set, and the scroll pane
        // scrolls horizontally when they exceed the panel.
        tabCartaoPostagem.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tabCartaoPostagem.getColumnModel().getColumn(0).setPreferredWidth(10);
        tabCartaoPostagem.getColumnModel().getColumn(1).setPreferredWidth(150);
        tabCartaoPostagem.getColumnModel().getColumn(2).setPreferredWidth(150);
        tabCartaoPostagem.getColumnModel().getColumn(3).setPreferredWidth(250);
        tabCartaoPostagem.getColumnModel().getColumn(4).setPreferredWidth(250);
        tabCartaoPostagem.setDefaultRenderer(Boolean.class, new TableCheckBoxRenderer());
    }

    /**
     * Matches by id, not by object identity. Ticks are only ever set, never cleared, so ticks from
     * an earlier call remain. The person is stored even when its visible cards are null, and
     * gravarGrupos later uses it.
     */
    public void marcaCartoes(Pessoa dest)
    {
        destinatario = dest;
        if(dest.getCartoesVisiveis() == null)
            return;

        Iterator<CartaoPostagem> it = dest.getCartoesVisiveis().iterator();
        while(it.hasNext())
        {
            CartaoPostagem cartaoPostagem = it.next();
            for(int i=0; i<cartoesPosagem.size(); i++)
            {
                if(cartaoPostagem.getId().equals(cartoesPosagem.get(i).getId()))
                {
                    tabCartaoPostagem.getModel().setValueAt(true, i, 0);
                }
            }
        }
    }

    public Collection<CartaoPostagem> obterCartoes()
    {
        Collection<CartaoPostagem> cpSels = new ArrayList<CartaoPostagem>();
        for(int i=0; i<cartoesPosagem.size(); i++)
        {
            // Unboxing a null cell here would throw, but the constructor and marcarTodosCartoes
            // only ever store true or false.
            if((Boolean)tabCartaoPostagem.getModel().getValueAt(i, 0))
            {
                cpSels.add(cartoesPosagem.get(i));
            }
        }
        return cpSels;
    }

    public void marcarTodosCartoes(Boolean marcado)
    {
        for(int i=0; i<cartoesPosagem.size(); i++)
        {
            tabCartaoPostagem.getModel().setValueAt(marcado, i, 0);
        }
    }

    /**
     * An empty card list gives true, since the loop finds no unchecked row.
     */
    public Boolean isTodosMarcados()
    {
        Boolean retorno = true;
        for(int i=0; i<cartoesPosagem.size(); i++)
        {
            if(!(Boolean)tabCartaoPostagem.getModel().getValueAt(i, 0))
                return false;
        }
        return retorno;
    }

    /**
     * First removes from the person's visible cards every card whose id appears in this panel's
     * list, keeping cards outside it. Then it adds the ticked ones. Example: visible {A, X},
     * listed {A, B}, B ticked: A is removed, X kept, B added, giving {X, B}. Removal goes through
     * the iterator so the collection can change while it is traversed.
     */
    public Pessoa gravarGrupos()
    {
        Iterator<CartaoPostagem> it = destinatario.getCartoesVisiveis().iterator();
        while(it.hasNext())
        {
            CartaoPostagem visivel = it.next();
            for(CartaoPostagem disponivel : cartoesPosagem)
            {
                if(visivel.getId().equals(disponivel.getId()))
                {
                    it.remove();
                    break;
                }
            }
        }
        for(CartaoPostagem cp: obterCartoes()){
            destinatario.getCartoesVisiveis().add(cp);
        }
        return destinatario;
    }

    public void setAtivo(Boolean ativo)
    {
        tabCartaoPostagem.setEnabled(ativo);
    }

    public void setDestinatarioTableModel(PessoaTableModel dtm){
        this.dtm = dtm;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        tabCartaoPostagem = new javax.swing.JTable();

        setName("Form"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // This placeholder model is replaced in the constructor by the card model.
        tabCartaoPostagem.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tabCartaoPostagem.setName("tabCartaoPostagem"); // NOI18N
        jScrollPane1.setViewportView(tabCartaoPostagem);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 498, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>

    // Variables declaration - do not modify
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tabCartaoPostagem;
    // End of variables declaration

}

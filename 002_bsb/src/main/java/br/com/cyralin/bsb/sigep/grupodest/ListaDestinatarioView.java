/*
 * Shows a dialog where the user searches for recipient people, ticks rows in a table and returns
 * the ticked people for a recipient group. After a confirmed search, carregaTabDestinatario
 * queries PessoaDAO with the where clause and parameter map the search returned.
 * carregaDestinatarios then rebuilds the table model and fills destinatariosNaTabela in the same
 * order as the rows. In ALTERAR mode the group's current members come first and are pre-ticked.
 * The caller shows the dialog, then reads getModoRetorno and, on OK, getDestinatariosMarcados; the
 * buttons reach the @Action methods through the application framework's action map.
 */
package br.com.cyralin.bsb.sigep.grupodest;

import br.com.cyralin.bsb.sigep.banco.dao.PessoaDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.GrupoDest;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.pesquisa.PesquisaDestinatario;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;

/**
 * Classe responsável pela tela de visualização da lista de destinatários de um grupo.
 */
public class ListaDestinatarioView extends JDialog {

    /**
     * Latest query result, ordered by name and then CPF/CNPJ; replaced on every confirmed search,
     * even when the result is too large to be shown.
     */
    private List<Pessoa> destinatarios;
    private List<Endereco> enderecosDestinatarios;
    /**
     * Rebuilt on every load; its row index is also the index into destinatariosNaTabela.
     */
    private DefaultTableModel dtm;
    /**
     * Public and overwritten by the constructor argument; ALTERAR decides whether group members
     * appear pre-ticked, and adicionarDestinatarios sets it to SALVO.
     */
    public ParametrosApi.ModoEdicao modoEdicao = ParametrosApi.ModoEdicao.ADICIONAR;
    /**
     * Stays CANCELAR unless Adicionar is pressed, so closing the window from its title bar also
     * reads as a cancel to the caller.
     */
    public ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    /**
     * Headers for each rebuilt model; the blank first header belongs to the checkbox column.
     */
    private String[] tabDestinatarioDescricao = new String[]{"", "Nome", "CPF/CNPJ", "Endereço"};
    /**
     * Where clause and parameters of the last confirmed search; both start empty and are replaced
     * together in pesquisarDestinatarios.
     */
    private String wherePesquisaD = "";
    private Map<String, Object> mapaD = new HashMap<String, Object>();
    private GrupoDest grupo;
    private EntityManager em;
    /**
     * Null until adicionarDestinatarios runs, so after a cancel getDestinatariosMarcados returns
     * null rather than an empty collection.
     */
    private Collection<Pessoa> destinatariosMarcados;

    public ListaDestinatarioView(Frame parent,
            boolean modal, ParametrosApi.ModoEdicao me, GrupoDest grupo, EntityManager em) {
        super(parent, modal);
        // Must run first because setLarguraColunasTabela reads the table's column model, which
        // here has the four columns of the generated empty model; the table stays empty, and em
        // unused, until a search is confirmed.
        initComponents();
        this.em = em;
        this.setTitle("Lista de Destinatários");
        this.modoEdicao = me;
        this.grupo = grupo;
        // Passing null centers the dialog on the screen instead of over the parent.
        this.setLocationRelativeTo(null);
        this.setLarguraColunasTabela();
    }

    /**
     * Needs a four-column model installed; it is called again after each model swap because JTable
     * recreates its columns from a new model and drops earlier widths.
     */
    public void setLarguraColunasTabela() {
        tabDestinatarios.getColumnModel().getColumn(0).setPreferredWidth(20);
        tabDestinatarios.getColumnModel().getColumn(1).setPreferredWidth(234);
        tabDestinatarios.getColumnModel().getColumn(2).setPreferredWidth(102);
        tabDestinatarios.getColumnModel().getColumn(3).setPreferredWidth(330);
    }

    private void carregaTabDestinatario() {
        // Adds the person-type parameter to the map held in mapaD before every query, on top of
        // the parameters the search supplied.
        mapaD.put("tpessoa", ParametrosApi.TipoPessoa.Destinatario);
        PessoaDAO pessoaDAO = new PessoaDAO(this.em);
        destinatarios = pessoaDAO.listaPessoasFiltro(wherePesquisaD, " order by o.nome, o.cnpjCpf ", true, mapaD);
        // An empty result only warns; loading continues, so the table is cleared, or in ALTERAR
        // mode shows just the group members.
        if (destinatarios.isEmpty()) {
            MudaCorJptionPane.mudaCor("alerta", "Não foi retornado nenhum Destinatário.", "Busca Destinatários");
        }

        // Above 1000 results the method returns before rebuilding, so the table and
        // destinatariosNaTabela keep the previous search's rows and stay consistent with each
        // other.
        if (destinatarios.size() > 1000) {
            MudaCorJptionPane.mudaCor("alerta", "O Sigep encontrou " + destinatarios.size() + " Destinatários durante a pesquisa. "
                    + "Recomenda-se nestes casos fazer uma filtragem que reduza o volume destes dados.", "Busca Destinatários");
            return;
        }

        enderecosDestinatarios = new ArrayList<Endereco>();
        for (int i = 0; i < destinatarios.size(); i++) {
            enderecosDestinatarios.add(destinatarios.get(i).getEnderecoPrincipal());
        }

        this.carregaDestinatarios();
    }

    private void carregaDestinatarios() {
        // Only search results with a main address are shown, because column 3 calls
        // getEnderecoPrincipal().getEnderecoPessoa() on their rows. Group members without one get
        // an empty address cell.
        List<Pessoa> destinatariosComEndereco = new ArrayList<Pessoa>();
        for (Pessoa dest : destinatarios) {
            if (dest.getEnderecoPrincipal() != null) {
                destinatariosComEndereco.add(dest);
            }
        }

        // a lista acompanha as linhas da nova tabela
        destinatariosNaTabela.clear();

        // The initial row count fits the plain listing; ALTERAR mode resizes it below once group
        // members are counted in.
        dtm = new DefaultTableModel(tabDestinatarioDescricao, destinatariosComEndereco.size()) {

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                // Declaring Boolean for column 0 makes JTable draw that column as checkboxes.
                if (columnIndex == 0) {
                    return Boolean.class;
                } else {
                    return super.getColumnClass(columnIndex);
                }
            }

            @Override
            public boolean isCellEditable(int row, int col) {
                // Only the checkbox column can be edited; the data columns are read-only.
                if (col == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        Set<Pessoa> destinatariosGrupo=null;
        // Union of search and group ids, used as the row count so a person found by the search who
        // is already in the group gets one row.
        Set<Long> destinatariosContagem =  new HashSet<Long>();
        int contaLinha = 0;
        if (modoEdicao == ParametrosApi.ModoEdicao.ALTERAR) {
            // Na alteração do grupo, os destinatários já associados aparecem marcados, seguidos dos demais
            for (Pessoa dest : destinatariosComEndereco) {
                destinatariosContagem.add(dest.getId());
            }
            destinatariosGrupo = grupo.getDestinatarios();
            for(Pessoa destGrupo : destinatariosGrupo){
                destinatariosContagem.add(destGrupo.getId());
            }
            // Example: search ids 1, 2, 3 and group ids 2, 5 give the union {1, 2, 3, 5}, so 4
            // rows; rows 0–1 hold members 2 and 5 ticked, rows 2–3 hold 1 and 3 unticked. Members
            // follow the set's iteration order.
            dtm.setRowCount(destinatariosContagem.size());


            Set<Long> idDestinatariosGrupo =  new HashSet<Long>();
            for(Pessoa destGrupo : destinatariosGrupo){
                idDestinatariosGrupo.add(destGrupo.getId());
            }

            // Search results already in the group are left out here, because they were written as
            // ticked group rows.
            Set<Long> idDestinatariosSemGrupo =  new HashSet<Long>();
            for (Pessoa dest : destinatariosComEndereco) {
                if(!idDestinatariosGrupo.contains(dest.getId())){
                    idDestinatariosSemGrupo.add(dest.getId());
                }
            }

            if(!destinatariosGrupo.isEmpty()){ // caso já haja algum destinatário associado ao grupo
                for(Pessoa destGrupo : destinatariosGrupo){
                    destinatariosNaTabela.add(destGrupo);
                    dtm.setValueAt(true, contaLinha, 0);
                    dtm.setValueAt(destGrupo.getNome(), contaLinha, 1);
                    dtm.setValueAt(destGrupo.getCnpjCpf(), contaLinha, 2);
                    dtm.setValueAt(destGrupo.getEnderecoPrincipal() != null
                            ? destGrupo.getEnderecoPrincipal().getEnderecoPessoa() : null, contaLinha, 3);
                    contaLinha++;
                }
                // colocando os destinatários que não pertencem ao grupo
                for (Pessoa dest : destinatariosComEndereco) {
                    if(idDestinatariosSemGrupo.contains(dest.getId())){
                        destinatariosNaTabela.add(dest);
                        dtm.setValueAt(false, contaLinha, 0);
                        dtm.setValueAt(dest.getNome(), contaLinha, 1);
                        dtm.setValueAt(dest.getCnpjCpf(), contaLinha, 2);
                        // Safe to dereference because destinatariosComEndereco holds only people
                        // with a main address.
                        dtm.setValueAt(dest.getEnderecoPrincipal().getEnderecoPessoa(), contaLinha, 3);
                        contaLinha++;
                    }
                }

            }else{
                // With no members, the rows are the filtered results, all unticked, and the row
                // count is their number of distinct ids.
                for (Pessoa dest : destinatariosComEndereco) {
                    destinatariosNaTabela.add(dest);
                    dtm.setValueAt(false, contaLinha, 0);
                    dtm.setValueAt(dest.getNome(), contaLinha, 1);
                    dtm.setValueAt(dest.getCnpjCpf(), contaLinha, 2);
                    dtm.setValueAt(dest.getEnderecoPrincipal().getEnderecoPessoa(), contaLinha, 3);
                    contaLinha++;
                }
            }

        } else {
            // Outside ALTERAR nothing is pre-ticked, whatever the group already holds.
            contaLinha = 0;
            for (Pessoa dest : destinatariosComEndereco) {
                destinatariosNaTabela.add(dest);
                dtm.setValueAt(false, contaLinha, 0);
                dtm.setValueAt(dest.getNome(), contaLinha, 1);
                dtm.setValueAt(dest.getCnpjCpf(), contaLinha, 2);
                dtm.setValueAt(dest.getEnderecoPrincipal().getEnderecoPessoa(), contaLinha, 3);
                contaLinha++;
            }
        }

        // Replacing the model discards ticks from the previous search; only group members come
        // back ticked.
        tabDestinatarios.setModel(dtm);
        // With auto-resize off the preferred widths hold and the scroll pane scrolls horizontally
        // when needed.
        tabDestinatarios.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tabDestinatarios.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        this.setLarguraColunasTabela();

        // Selects the first row only when the search produced rows; in ALTERAR with only member
        // rows, no row is selected.
        if (destinatarios != null) {
            if (destinatariosComEndereco.size() > 0) {
                tabDestinatarios.setRowSelectionInterval(0, 0);
            }
        }

        // An explicit checkbox editor on column 0 makes a click toggle the Boolean stored in the
        // model.
        tabDestinatarios.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));
    }



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAdicionarDestinatarios;
    private JButton btnCancelar;
    private JButton btnDesmarcaDestinatarios;
    private JButton btnMarcaDestinatarios;
    private JButton btnPesquisarDestinatario;
    private JScrollPane jScrollPane1;
    private JTable tabDestinatarios;
    // End of variables declaration//GEN-END:variables

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        tabDestinatarios = new JTable();
        btnMarcaDestinatarios = new JButton();
        btnDesmarcaDestinatarios = new JButton();
        btnPesquisarDestinatario = new JButton();
        btnCancelar = new JButton();
        btnAdicionarDestinatarios = new JButton();

        // Closing from the title bar disposes the dialog without touching modoRetorno or
        // destinatariosMarcados.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // This empty model supplies the four columns whose widths the constructor sets before any
        // search.
        tabDestinatarios.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "", "Nome", "CPF/CNPJ", "Endereço"
            }
        ));
        tabDestinatarios.setName("tabDestinatarios"); // NOI18N
        jScrollPane1.setViewportView(tabDestinatarios);

        // The framework finds the @Action methods of this class by name, so each key below must
        // match a method name exactly; renaming a method breaks its button's binding.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(ListaDestinatarioView.class, this);
        btnMarcaDestinatarios.setAction(actionMap.get("marcarDestinatarios")); // NOI18N
        btnMarcaDestinatarios.setText("Marcar Todos"); // NOI18N
        btnMarcaDestinatarios.setName("btnMarcaDestinatarios"); // NOI18N

        btnDesmarcaDestinatarios.setAction(actionMap.get("desmarcarDestinatarios")); // NOI18N
        btnDesmarcaDestinatarios.setText("Desmarcar Todos"); // NOI18N
        btnDesmarcaDestinatarios.setName("btnDesmarcaDestinatarios"); // NOI18N

        btnPesquisarDestinatario.setAction(actionMap.get("pesquisarDestinatarios")); // NOI18N
        btnPesquisarDestinatario.setText("Pesquisar Destinatários"); // NOI18N
        btnPesquisarDestinatario.setName("btnPesquisarDestinatario"); // NOI18N

        btnCancelar.setAction(actionMap.get("cancelarEdicao")); // NOI18N
        btnCancelar.setText("Cancelar"); // NOI18N
        btnCancelar.setName("btnCancelar"); // NOI18N

        btnAdicionarDestinatarios.setAction(actionMap.get("adicionarDestinatarios")); // NOI18N
        btnAdicionarDestinatarios.setText("Adicionar Destinatários"); // NOI18N
        btnAdicionarDestinatarios.setName("btnAdicionarDestinatarios"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 690, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnMarcaDestinatarios)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnDesmarcaDestinatarios))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnPesquisarDestinatario)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 315, Short.MAX_VALUE)
                        .addComponent(btnAdicionarDestinatarios)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancelar)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnMarcaDestinatarios)
                    .addComponent(btnDesmarcaDestinatarios))
                .addGap(14, 14, 14)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 275, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnPesquisarDestinatario)
                    .addComponent(btnCancelar)
                    .addComponent(btnAdicionarDestinatarios))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Método que contém as ações do botão Desmarcar Todos
     */
    @Action
    public void desmarcarDestinatarios() {
        // Writes through the table into the model for every row, including pre-ticked group
        // members; nothing is returned until Adicionar.
        for (int i = 0; i < tabDestinatarios.getRowCount(); i++) {
            tabDestinatarios.setValueAt(false, i, 0);
        }
    }

    /**
     * Método que contém as ações do botão Marcar Todos
     */
    @Action
    public void marcarDestinatarios() {
        // Ticks every row currently shown; rows from earlier searches are no longer in the model
        // and are not affected.
        for (int i = 0; i < tabDestinatarios.getRowCount(); i++) {
            tabDestinatarios.setValueAt(true, i, 0);
        }
    }

    /**
     * Método que chama a tela de pesquisa dos Destinatarios
     */
    @Action
    public void pesquisarDestinatarios() {
        // The search dialog is modal, so setVisible blocks until it closes; only an OK return
        // replaces the filters and reloads, a cancel leaves table and filters as they were.
        PesquisaDestinatario pesquisaDestinatario = new PesquisaDestinatario(SigepApp.getApplication().getMainFrame(), true);
        pesquisaDestinatario.setVisible(true);
        if (pesquisaDestinatario.getModoRetorno() == ParametrosApi.ModoRetorno.OK) {
            wherePesquisaD = pesquisaDestinatario.getWhere();
            mapaD = pesquisaDestinatario.getMap();
            this.carregaTabDestinatario();
        }
    }

    /**
     * Método que contém as ações do botão Adicionar Destinatários
     */
    @Action
    public void adicionarDestinatarios() {

        // Row i maps to destinatariosNaTabela.get(i) because both are filled in the same order and
        // no row sorter is set, so view and model indices coincide; with no rows the result is an
        // empty list.
        destinatariosMarcados = new ArrayList<Pessoa>();
        for (int i = 0; i < tabDestinatarios.getRowCount(); i++) {
            // Every row written by carregaDestinatarios receives true or false in column 0, and
            // the mark buttons keep it Boolean.
            if ((Boolean) tabDestinatarios.getValueAt(i, 0)) {
                destinatariosMarcados.add(destinatariosNaTabela.get(i));
            }
        }

        modoRetorno = ParametrosApi.ModoRetorno.OK; // Sai da tela com modo de retorno igual a OK
        modoEdicao = ParametrosApi.ModoEdicao.SALVO;
        // Hiding instead of disposing returns control to a caller waiting on a modal
        // setVisible(true) while keeping the fields readable for the getters.
        this.setVisible(false);

    }

    /**
     * Método que contém as ações do botão Cancelar
     */
    @Action
    public void cancelarEdicao() throws Exception {
        // destinatariosMarcados is not reset here, so it keeps whatever value it had.
        modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;// Sai da tela com modo de retorno igual a CANCELAR
        this.setVisible(false);
    }

    public ParametrosApi.ModoRetorno getModoRetorno() {
        return this.modoRetorno;
    }

    /**
     * Hands out the collection built by adicionarDestinatarios itself; null if Adicionar was never
     * pressed.
     */
    public Collection<Pessoa> getDestinatariosMarcados() {
        return destinatariosMarcados;
    }

    /**
     * Declared last but initialized at declaration, which runs before the constructor body, so it
     * exists before any load; entry i is the person on table row i.
     */
    private List<Pessoa> destinatariosNaTabela = new ArrayList<Pessoa>();

}

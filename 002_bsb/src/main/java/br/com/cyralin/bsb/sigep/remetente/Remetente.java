/*
 * Shows the sender persons (those whose tipoPessoa is Remetente) in a read-only table split into
 * pages, and lets the user search, add, edit and delete them. carregaTableRemetente is the hub: it
 * either queries the full list through PessoaDAO into remetentes or patches that list in memory,
 * then copies one page of it into a new table model. The navigation buttons only re-slice the list
 * already in memory, while edits go through PessoaEdicaoDialog in montaPainel and deletes go
 * through the database before the list is patched. Adding commits an empty Pessoa before the
 * dialog opens and deletes it again if the dialog is cancelled. One shared panel is kept in a
 * static field, built by getDefault and cleared by btnSair through anulaInstanciaRemetente.
 */
package br.com.cyralin.bsb.sigep.remetente;

import br.com.cyralin.bsb.sigep.banco.dao.PessoaDAO;
import br.com.cyralin.bsb.sigep.banco.dao.PlpDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.LogosPessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.pesquisa.Pesquisa;
import br.com.cyralin.bsb.sigep.pessoa.PessoaEdicaoDialog;
import br.com.cyralin.bsb.sigep.plp.janela.PlpView;
import br.com.cyralin.bsb.sigep.tablemodel.PessoaTableModel;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.Formatar;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.view.component.JCollectionPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * The event handlers share state through the fields below: the loaded list, the filter and its
 * parameters, and the page counters. Every handler reads and writes that state, so a load must
 * finish before the page counters are trusted.
 */
public class Remetente extends javax.swing.JPanel {

    /**
     * The single panel returned by getDefault. It becomes null again after
     * anulaInstanciaRemetente, so the next getDefault builds a new panel that queries the database
     * again.
     */
    private static Remetente instance;
    private static final String PREFERRED_ID = "RemetenteTopComponent";
    //Atributos
    private Pesquisa remPesquisa = null;
    /**
     * Full result of the last query, ordered by o.nome. Table rows are a window into it: row r on
     * page p is element (p-1)*qtdRegPagina + r. Records appended by an add stay at the end until
     * the next query.
     */
    List<Pessoa> remetentes = new ArrayList<Pessoa>();
    PessoaTableModel stm;
    /**
     * Rebuilt on every load and holds only the rows of the current page.
     */
    DefaultTableModel stmPaginacao;
    // definindo os títulos da tabela
    private String[] tabRemetenteDescricao = {"Criador", "Nome", "Logradouro", "Bairro", "Cidade", "UF", "CEP", "Data de Inclusão"};
    /**
     * Named parameters for the JPQL filter. carregaTableRemetente puts "tpessoa" on every call.
     * After a search this field is replaced by the search dialog's map, so later puts land in that
     * map.
     */
    Map<String, Object> mapar = new HashMap<String, Object>();
    /**
     * Base JPQL fragment that joins addresses as p and the creator user as q to the person alias
     * o, filtered by :tpessoa. The aliases must match the column expressions handed to Pesquisa in
     * getRemPesquisa, which also receives this string.
     */
    private String where = " left outer join o.enderecos as p " + " left outer join o.usuarioCriador as q " + " where o.tipoPessoa = :tpessoa ";
    /**
     * Filter built by the search dialog. It is read only when a load runs in PESQUISA mode.
     */
    private String wherePesquisa = "";
    private JCollectionPanel collectionPanel;
    //VARIAVEIS PARA PAGINACAO
    int qtdDestinatarios;
    /**
     * Ceiling of qtdDestinatarios / qtdRegPagina, computed in carregaTableRemetente. It is 0 when
     * the list is empty.
     */
    int qtdPaginas;
    /**
     * One-based number of the page shown. The navigation handlers change it before they reload.
     */
    int paginaAtual;
    /**
     * Rows per page. For example, 2500 senders give 3 pages, and the last page holds 500 rows.
     */
    int qtdRegPagina = 1000;
    private EntityManager em;
    private PessoaDAO pessoaDAO;

    /**
     * Creates new form Remetente
     */
    public Remetente(JCollectionPanel collectionPanel, EntityManager em) throws Exception {
        // The order matters here. initComponents must create the buttons before they are hidden
        // and before validarPermissoesAcesso enables them. em and pessoaDAO must be set before the
        // first load queries through them.
        try {

            initComponents();
            this.em = em;
            pessoaDAO = new PessoaDAO(this.em);
            // Both buttons are hidden whatever the permissions say. validarPermissoesAcesso only
            // changes the enabled state, so search stays hidden.
            btnImportar.setVisible(false);
            btnPesquisar.setVisible(false);

            validarPermissoesAcesso();
            this.collectionPanel = collectionPanel;

            // Empty model with the final eight headers. The first load below replaces it with a
            // paged model.
            tabRemetente.setModel(new DefaultTableModel(tabRemetenteDescricao, 0));
            tabRemetente.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            //Rótulo de seleção do mouse
            ListSelectionModel rowSM = tabRemetente.getSelectionModel();
            rowSM.addListSelectionListener(new ListSelectionListener() {

                @Override
                public void valueChanged(ListSelectionEvent e) {
                    //Ignore extra messages.
                    if (e.getValueIsAdjusting()) {
                        return;
                    }
                    ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                    if (!lsm.isSelectionEmpty()) {
                        // Find out which indexes are selected.
                        int selectedRow = lsm.getMinSelectionIndex();

                        Pessoa d = remetentes.get(selectedRow);

                    }

                }
            });

            // First load. PRIMEIRO_ACESSO falls into the last branch of carregaTableRemetente,
            // which queries with the base where.
            carregaTableRemetente(null, 1, ParametrosApi.TipoCarregamentoTabela.PRIMEIRO_ACESSO);
        } catch (Exception ex) {
            Logger.getLogger(Remetente.class.getName()).log(Level.SEVERE, null, ex);
            // The exception is logged and rethrown, so getDefault never stores a panel whose
            // construction failed.
            throw ex;
        }

    }

    //Método para carregar dados na tabela de remetentes
    private void carregaTableRemetente(Pessoa remetente, int pagina, ParametrosApi.TipoCarregamentoTabela tipoCarregamentoTabela) {
        // The load mode picks the data source. INCLUSAO, EXCLUSAO and ALTERACAO patch remetentes
        // without a query. null only changes the page over the list already held. PESQUISA queries
        // with wherePesquisa. Any other non-null mode queries with the base where. The pagination
        // panel is hidden first and shown again only when there is more than one page.
        pnlPaginacao1.setVisible(false);
        paginaAtual = pagina;

        // The type parameter is set on every call, including into a map taken from the search
        // dialog, so both the base and search filters can bind :tpessoa.
        mapar.put("tpessoa", ParametrosApi.TipoPessoa.Remetente);
        try {
            if (tipoCarregamentoTabela == ParametrosApi.TipoCarregamentoTabela.INCLUSAO) {
                remetentes.add(remetente);
            } else if (tipoCarregamentoTabela == ParametrosApi.TipoCarregamentoTabela.EXCLUSAO) {
                // Removal matches by Pessoa.equals. If no element matches, the list is left as it
                // was.
                remetentes.remove(remetente);
            } else if (tipoCarregamentoTabela == ParametrosApi.TipoCarregamentoTabela.ALTERACAO) {
                // The edited object must be in the list. If indexOf returns -1, set throws, and
                // the catch below shows the load-failure message.
                remetentes.set(remetentes.indexOf(remetente), remetente);
            } else if (tipoCarregamentoTabela != null) { // null: apenas troca de página sobre a lista já carregada
                if (tipoCarregamentoTabela == ParametrosApi.TipoCarregamentoTabela.PESQUISA) {
                    tabRemetente.setVisible(false);
                    remetentes = pessoaDAO.listaPessoasFiltro(wherePesquisa, " order by o.nome", true, mapar);
                    // An empty search leaves remetentes empty and returns before the page counters
                    // are recomputed. The finally block still refreshes the buttons and hides the
                    // table.
                    if (remetentes.isEmpty()) {
                        Logger.getLogger(Remetente.class.getName()).log(Level.INFO, "Pesquisa sem retorno de remetente");
                        MudaCorJptionPane.mudaCor("alerta", "Não foi retornado nenhum Remetente.", "Remetente");
                        return;
                    }

                } else {
                    remetentes = pessoaDAO.listaPessoasFiltro(where, " order by o.nome", true, mapar);
                }
            }

            qtdDestinatarios = remetentes.size();
            // Integer division plus one extra page for any remainder. 2500 rows gives 2 full pages
            // and a remainder of 500, so 3 pages. 2000 rows gives exactly 2 pages, and 0 rows
            // gives 0 pages.
            qtdPaginas = qtdDestinatarios / qtdRegPagina;

            if (qtdDestinatarios % qtdRegPagina != 0) {
                qtdPaginas++;
            }
            if (remetentes.isEmpty()) {
                tabRemetente.setVisible(false);
            } else {
                // When a removal or a new query leaves fewer pages than the current one, the view
                // jumps back to page 1, not to the last page. For example, 2001 rows on page 3 of
                // 3 minus one row gives 2 pages, so paginaAtual becomes 1.
                if (qtdPaginas < paginaAtual) {
                    paginaAtual = 1;
                }
                tabRemetente.setVisible(true);
            }
            if (qtdPaginas > 1) {
                pnlPaginacao1.setVisible(true);//Se tiver mais de uma página mostra o painel
            }
            //calcula quantos registros precisam passar para carregar a próxima página
            int contaLinha = ((paginaAtual) - 1) * qtdRegPagina;//Passa como parâmetro a PAGINA_ATUAL

            // Page model built with the eight headers. Its cells cannot be edited, and
            // getColumnClass just defers to the default.
            stmPaginacao = new DefaultTableModel(tabRemetenteDescricao, qtdRegPagina) {

                @Override
                public Class<?> getColumnClass(int columnIndex) {
                    return super.getColumnClass(columnIndex);
                }

                //Impede a edição de células
                @Override
                public boolean isCellEditable(int row, int col) {
                    return false;
                }
            };

            int j = 0;//Para definir o tamanho dinâmico da última Página
            // Pre-sizes the model to a full page so setValueAt is in range for every j below
            // qtdRegPagina. The last page is trimmed further down.
            stmPaginacao.setNumRows(qtdRegPagina);
            // i walks the absolute indexes of the page, for example 2000 to 2999 on page 3.
            // Indexes past the list end are skipped, and j counts the rows actually filled.
            for (int i = (paginaAtual - 1) * qtdRegPagina; i <= (paginaAtual * qtdRegPagina) - 1; i++) {
                if (i < qtdDestinatarios) {// evita estouros de limites de array
                    // Reading the creator login may throw, so that cell is left blank instead of
                    // aborting the whole load.
                    try {
                        stmPaginacao.setValueAt(remetentes.get(i).getLoginCriador(), j, 0);
                    } catch (Exception e) {
                        stmPaginacao.setValueAt("", j, 0);
                    }
                    stmPaginacao.setValueAt(remetentes.get(i).getNome(), j, 1);
                    stmPaginacao.setValueAt(remetentes.get(i).getLogradouroString(), j, 2);
                    stmPaginacao.setValueAt(remetentes.get(i).getBairro(), j, 3);
                    stmPaginacao.setValueAt(remetentes.get(i).getCidade(), j, 4);
                    stmPaginacao.setValueAt(remetentes.get(i).getUf(), j, 5);
                    stmPaginacao.setValueAt(remetentes.get(i).getCep(), j, 6);
                    stmPaginacao.setValueAt(remetentes.get(i).getDataInclusaoDDMMYYYY(), j, 7);

                    contaLinha++;
                    j++;
                }
            }
            // The label and the text field both show the one-based page after any reset to 1.
            lblPaginacao1.setText("Página " + paginaAtual + "/" + qtdPaginas);
            txtPagina1.setText(String.valueOf(paginaAtual));

            // Only the last page can be partly filled, so only it is cut down to the j rows
            // written. With an empty list qtdPaginas is 0, so no trim happens and the table stays
            // hidden instead.
            if (paginaAtual == qtdPaginas) {
                stmPaginacao.setNumRows(j);
            }

            // Setting a new model rebuilds the columns, so the single-selection mode and the
            // widths below are applied again after it.
            tabRemetente.setModel(stmPaginacao);
            tabRemetente.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            //Largura das colunas
            tabRemetente.getColumnModel().getColumn(0).setPreferredWidth(100);
            tabRemetente.getColumnModel().getColumn(1).setPreferredWidth(200);
            tabRemetente.getColumnModel().getColumn(2).setPreferredWidth(250);
            tabRemetente.getColumnModel().getColumn(3).setPreferredWidth(200);
            tabRemetente.getColumnModel().getColumn(4).setPreferredWidth(200);
            tabRemetente.getColumnModel().getColumn(5).setPreferredWidth(30);
            tabRemetente.getColumnModel().getColumn(6).setPreferredWidth(80);
            tabRemetente.getColumnModel().getColumn(7).setPreferredWidth(180);

        } catch (Exception e) {
            // Any failure is logged and reported, and the table keeps its previous model.
            Logger.getLogger(Remetente.class.getName()).log(Level.SEVERE, null, e);
            MudaCorJptionPane.mudaCor("erro", "Ocorreu uma falha ao carregar os remetentes.", "Remetente");
        } finally {
            //Verifica o estado dos botões
            habilitaDesabilitaBotõesPágina();

            // For a search, visibility follows the result again. This also covers the early return
            // on an empty result.
            if (tipoCarregamentoTabela == ParametrosApi.TipoCarregamentoTabela.PESQUISA) {
                if (remetentes.isEmpty()) {
                    tabRemetente.setVisible(false);
                } else {
                    tabRemetente.setVisible(true);
                }
            }
        }
    }

    // Habilita ou desabilita os botões de navegação
    public void habilitaDesabilitaBotõesPágina() {
        //Habilita ou Desabilita botões conforme a página

        if (paginaAtual == 1 && qtdPaginas > 1) {
            // First page of several: the backward buttons are off and the forward buttons are on.
            // With a single page (paginaAtual 1, qtdPaginas 1 or 0), none of the branches match,
            // so the buttons keep their earlier state.
            btnPri1.setEnabled(false);
            btnAnt1.setEnabled(false);
            btnPrx1.setEnabled(true);
            btnUlt1.setEnabled(true);
            btnIrPara1.setEnabled(true);
        } else if (paginaAtual > 1 && paginaAtual == qtdPaginas) {
            // Last page of several: only the backward buttons and the jump are on.
            btnPri1.setEnabled(true);
            btnAnt1.setEnabled(true);
            btnPrx1.setEnabled(false);
            btnUlt1.setEnabled(false);
            btnIrPara1.setEnabled(true);
        } else if (paginaAtual > 1 && paginaAtual < qtdPaginas) {
            // A middle page: every navigation button is on.
            btnPri1.setEnabled(true);
            btnAnt1.setEnabled(true);
            btnPrx1.setEnabled(true);
            btnUlt1.setEnabled(true);
            btnIrPara1.setEnabled(true);
        } else if (paginaAtual == 0) {
            // paginaAtual is 0 after btnUlt1 runs while qtdPaginas is 0. All navigation is
            // switched off.
            btnPri1.setEnabled(false);
            btnAnt1.setEnabled(false);
            btnPrx1.setEnabled(false);
            btnUlt1.setEnabled(false);
            btnIrPara1.setEnabled(false);
        }
    }

    private void atualizaPlp(Pessoa remetente) {
        // Pushes the changed sender into the open PLPs through PlpDAO, then refreshes the shared
        // PlpView panel. Errors are shown but not rethrown, so montaPainel still patches the list
        // and reports success.
        try {
            PlpDAO plpDAO = new PlpDAO(em);
            plpDAO.atualizaRemetentePlpAberta(remetente);
            PlpView.getDefault(collectionPanel, em).atualizaDadosRemetente();
        } catch (Exception ex) {
            MudaCorJptionPane.mudaCor("erro", "Ocorreu uma falha na atualização das PLPs que estão abertas e associadas a este remetente.", "Atualizar dados de PLPs abertas");
        }
    }

    private void montaPainel(Pessoa remetente, ParametrosApi.ModoEdicao me) throws Exception {
        // The edit dialog receives the shared EntityManager and the edit mode. Its modoRetorno is
        // read as soon as setVisible returns.
        PessoaEdicaoDialog red = new PessoaEdicaoDialog(SigepApp.getApplication().getMainFrame(), true, em, remetente, me);
        red.setVisible(true);
        if (red.modoRetorno == ParametrosApi.ModoRetorno.OK) {
            // ADICIONAR appends the new record to the list. Any other mode first updates the open
            // PLPs, and only ALTERAR then replaces the record in the list.
            if (me == ParametrosApi.ModoEdicao.ADICIONAR) {
                carregaTableRemetente(remetente, paginaAtual, ParametrosApi.TipoCarregamentoTabela.INCLUSAO);
            } else {
                atualizaPlp(remetente);
                if (me == ParametrosApi.ModoEdicao.ALTERAR) {
                    carregaTableRemetente(remetente, paginaAtual, ParametrosApi.TipoCarregamentoTabela.ALTERACAO);
                }
            }
            // Shown for every OK result, whatever the mode.
            MudaCorJptionPane.mudaCor("confirma", "O Remetente (" + remetente.getNome() + ") foi salvo com sucesso.", "Salvar Remetente");
        } else if (red.modoRetorno.equals(ParametrosApi.ModoRetorno.CANCELAR) && me.equals(ParametrosApi.ModoEdicao.ADICIONAR)) {
            // Remove a pessoa criada antecipadamente quando a inclusão é cancelada
            Collection<CartaoPostagem> cartoes = new ArrayList<CartaoPostagem>();
            // Gives the person a visible-cards collection holding one fixed card before the
            // pre-saved record is removed.
            CartaoPostagem cartao = new CartaoPostagem("0057019495");
            cartoes.add(cartao);
            remetente.setCartoesVisiveis(cartoes);
            removePessoaIncluida(remetente);
        }

    }

    /** Remove a pessoa gravada antecipadamente por btnIncluir. */
    private void removePessoaIncluida(Pessoa remetente) {
        // Runs in its own transaction. A failure is logged and rolled back with no message to the
        // user, and the record stays in the database.
        try {
            em.getTransaction().begin();
            pessoaDAO.remove(remetente);
            em.getTransaction().commit();
        } catch (Exception ex) {
            Logger.getLogger(Remetente.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
        }
    }

    public Pesquisa getRemPesquisa() {
        // Built once and reused, so the dialog keeps its last filter between searches. Its four
        // arrays are parallel, with 14 entries each: index i links a header label, a JPQL
        // expression over the aliases o, p and q from where, a getter name, and the value type.
        // The entries must stay aligned when columns are changed.
        if (remPesquisa == null) {
            remPesquisa = new Pesquisa(SigepApp.getApplication().getMainFrame(), true, where, new String[]{"Usuário Criador", "Nome", "Telefone", "Celular", "Fax", "E-mail", "Logradouro", "Número", "Complemento", "Bairro", "Cidade", "UF", "CEP", "Data de Inclusão"},
                    new String[]{"upper(q.login)", "upper(o.nome)", "o.telefone", "o.celular", "o.fax", "upper(o.email)", "upper(p.logradouro)", "p.numero", "upper(p.complemento)", "upper(p.bairro)", "upper(p.cidade)", "p.uf", "p.cep", "o.dataInclusao"},
                    new String[]{"getLoginCriador", "getNome", "o.getTelefone", "o.getCelular", "o.getFax", "o.getEmail", "getLogradouro", "getNumero", "getComplemento", "getBairro", "getCidade", "getUf", "getCep", "getDataInclusaoDDMMYYYY"},
                    new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, ParametrosApi.UF.class, String.class, Date.class});

        }
        return remPesquisa;
    }

    private void validarPermissoesAcesso() {
        // Reads the session's permission entry for "Remetente". If it is null, the buttons keep
        // the enabled state they were created with.
        SessaoLogin sl = SessaoLogin.getInstancia();
        AcessoPermissao aPermissaoUL = sl.getPermissaoUsuario("Remetente");
        if (aPermissaoUL != null) {
            this.btnIncluir.setEnabled(aPermissaoUL.isInsere());
            this.btnAlterar.setEnabled(aPermissaoUL.isAltera());
            this.btnExcluir.setEnabled(aPermissaoUL.isDeleta());
            this.btnPesquisar.setEnabled(aPermissaoUL.isPesquisa());
        }

    }

    /**
     * @return the contaRemetente
     */
    private int getContaRemetente() {
        // Returns the size of the loaded list, or 0 while that list is null.
        int retorno = 0;
        if (remetentes != null) {
            retorno = remetentes.size();
        }
        return retorno;
    }

    /**
     * Synchronized so that concurrent callers share one panel. The arguments are used only when
     * the panel is first built, and later calls ignore them and return the existing panel.
     */
    public static synchronized Remetente getDefault(JCollectionPanel collectionPanel, EntityManager em) throws Exception {
        if (instance == null) {
            instance = new Remetente(collectionPanel, em);
        }
        return instance;
    }

    /**
     * Clears only the static reference. Removing the panel from its container is done by the
     * caller, btnSair.
     */
    public static synchronized void anulaInstanciaRemetente() {
        instance = null;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        scpRemetentes = new JScrollPane();
        tabRemetente = new JTable();
        btnPesquisar = new JButton();
        btnImportar = new JButton();
        btnIncluir = new JButton();
        pnlPaginacao1 = new JPanel();
        lblPaginacao1 = new JLabel();
        btnPri1 = new JButton();
        btnAnt1 = new JButton();
        btnPrx1 = new JButton();
        btnUlt1 = new JButton();
        btnIrPara1 = new JButton();
        txtPagina1 = new JTextField();
        btnAlterar = new JButton();
        btnExcluir = new JButton();
        btnSair = new JButton();

        setName("Form"); // NOI18N

        scpRemetentes.setName("scpRemetentes"); // NOI18N

        // Placeholder model with four columns. Its headers are set just below from the resource
        // map, and the constructor replaces it with the eight-column model.
        tabRemetente.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Título 1", "Título 2", "Título 3", "Título 4"
            }
        ));
        tabRemetente.setName("tabRemetente"); // NOI18N
        // Double-clicks on a row are routed to tabRemetenteMouseClicked, which opens the edit
        // dialog.
        tabRemetente.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tabRemetenteMouseClicked(evt);
            }
        });
        scpRemetentes.setViewportView(tabRemetente);
        // Button texts and the placeholder headers come from the Swing Application Framework
        // resource map keyed by this class.
        ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(Remetente.class);
        tabRemetente.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("tabRemetente.columnModel.title0")); // NOI18N
        tabRemetente.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("tabRemetente.columnModel.title1")); // NOI18N
        tabRemetente.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("tabRemetente.columnModel.title2")); // NOI18N
        tabRemetente.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("tabRemetente.columnModel.title3")); // NOI18N

        btnPesquisar.setText(resourceMap.getString("btnPesquisar.text")); // NOI18N
        btnPesquisar.setName("btnPesquisar"); // NOI18N
        btnPesquisar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPesquisarActionPerformed(evt);
            }
        });

        btnImportar.setText(resourceMap.getString("btnImportar.text")); // NOI18N
        btnImportar.setName("btnImportar"); // NOI18N
        btnImportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImportarActionPerformed(evt);
            }
        });

        btnIncluir.setText(resourceMap.getString("btnIncluir.text")); // NOI18N
        btnIncluir.setName("btnIncluir"); // NOI18N
        btnIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        pnlPaginacao1.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        pnlPaginacao1.setName("pnlPaginacao1"); // NOI18N

        lblPaginacao1.setName("lblPaginacao1"); // NOI18N

        btnPri1.setText(resourceMap.getString("btnPri1.text")); // NOI18N
        btnPri1.setName("btnPri1"); // NOI18N
        btnPri1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPri1ActionPerformed(evt);
            }
        });

        btnAnt1.setText(resourceMap.getString("btnAnt1.text")); // NOI18N
        btnAnt1.setName("btnAnt1"); // NOI18N
        btnAnt1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAnt1ActionPerformed(evt);
            }
        });

        btnPrx1.setText(resourceMap.getString("btnPrx1.text")); // NOI18N
        btnPrx1.setName("btnPrx1"); // NOI18N
        btnPrx1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrx1ActionPerformed(evt);
            }
        });

        btnUlt1.setText(resourceMap.getString("btnUlt1.text")); // NOI18N
        btnUlt1.setName("btnUlt1"); // NOI18N
        btnUlt1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnUlt1ActionPerformed(evt);
            }
        });

        btnIrPara1.setText(resourceMap.getString("btnIrPara1.text")); // NOI18N
        btnIrPara1.setName("btnIrPara1"); // NOI18N
        btnIrPara1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnIrPara1ActionPerformed(evt);
            }
        });

        txtPagina1.setName("txtPagina1"); // NOI18N

        GroupLayout pnlPaginacao1Layout = new GroupLayout(pnlPaginacao1);
        pnlPaginacao1.setLayout(pnlPaginacao1Layout);
        pnlPaginacao1Layout.setHorizontalGroup(
            pnlPaginacao1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlPaginacao1Layout.createSequentialGroup()
                .addGroup(pnlPaginacao1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlPaginacao1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lblPaginacao1, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlPaginacao1Layout.createSequentialGroup()
                        .addGap(237, 237, 237)
                        .addComponent(btnPri1)
                        .addGap(18, 18, 18)
                        .addComponent(btnAnt1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnPrx1)
                        .addGap(18, 18, 18)
                        .addComponent(btnUlt1)
                        .addGap(46, 46, 46)
                        .addComponent(btnIrPara1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtPagina1, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(46, Short.MAX_VALUE))
        );
        pnlPaginacao1Layout.setVerticalGroup(
            pnlPaginacao1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlPaginacao1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblPaginacao1)
                .addComponent(btnAnt1)
                .addComponent(btnPrx1)
                .addComponent(btnUlt1)
                .addComponent(btnPri1)
                .addComponent(btnIrPara1)
                .addComponent(txtPagina1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        btnAlterar.setText(resourceMap.getString("btnAlterar.text")); // NOI18N
        btnAlterar.setName("btnAlterar"); // NOI18N
        btnAlterar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAlterarActionPerformed(evt);
            }
        });

        btnExcluir.setText(resourceMap.getString("btnExcluir.text")); // NOI18N
        btnExcluir.setName("btnExcluir"); // NOI18N
        btnExcluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExcluirActionPerformed(evt);
            }
        });

        btnSair.setText(resourceMap.getString("btnSair.text")); // NOI18N
        btnSair.setName("btnSair"); // NOI18N
        btnSair.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSairActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(pnlPaginacao1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(btnImportar, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 677, Short.MAX_VALUE)
                                .addComponent(btnSair))
                            .addComponent(scpRemetentes, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 822, Short.MAX_VALUE))
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnPesquisar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnIncluir)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnAlterar)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnExcluir))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnPesquisar)
                    .addComponent(btnIncluir)
                    .addComponent(btnAlterar)
                    .addComponent(btnExcluir))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scpRemetentes, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlPaginacao1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnImportar)
                    .addComponent(btnSair))
                .addContainerGap())
        );

        // Gives the import, add and search buttons the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {btnImportar, btnIncluir, btnPesquisar});

    }// </editor-fold>//GEN-END:initComponents

    private void btnPesquisarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPesquisarActionPerformed
        // getRemPesquisa returns the same dialog on each call, so the checks that follow read the
        // state of the dialog just closed.
        this.getRemPesquisa().setVisible(true);

        // Only an OK result copies the dialog's filter and parameter map, then loads page 1 in
        // PESQUISA mode.
        if (this.getRemPesquisa().modoRetorno == ParametrosApi.ModoRetorno.OK) {
            wherePesquisa = this.getRemPesquisa().getWhere();
            mapar = this.getRemPesquisa().getMapa();

            this.carregaTableRemetente(null, 1, ParametrosApi.TipoCarregamentoTabela.PESQUISA);
        }

    }//GEN-LAST:event_btnPesquisarActionPerformed

    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        //DOES: coloca o painel pessoa em modo edição

        Pessoa remetente = null;
        // Records whether the empty person was committed, so the catch knows whether there is a
        // database row to delete.
        boolean gravado = false;
        try {

            // The empty person gets its type and creator and is committed before the dialog opens,
            // so the dialog edits a record that is already stored.
            remetente = new Pessoa("");
            remetente.setTipoPessoa(ParametrosApi.TipoPessoa.Remetente);
            remetente.setUsuarioCriador(SessaoLogin.getInstancia().getUsuarioLogado());
            em.getTransaction().begin();
            pessoaDAO.salva(remetente);
            em.getTransaction().commit();
            gravado = true;

            // The blank logo, with the current dates, is attached only to the object in memory
            // after the commit. What happens to it next is left to the edit dialog.
            LogosPessoa logosPessoa = new LogosPessoa(null);
            logosPessoa.setDataAtualizacao(new Date());
            logosPessoa.setDataInclusao(new Date());
            logosPessoa.setLogomarca(new byte[0]);

            remetente.setLogosPessoa(logosPessoa);

            this.montaPainel(remetente, ParametrosApi.ModoEdicao.ADICIONAR);

        } catch (Exception ex) {
            Logger.getLogger(Remetente.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            // Cleanup happens only when the record was committed and not yet appended by
            // montaPainel's INCLUSAO. Once it is in the list, it is kept.
            if (gravado && !remetentes.contains(remetente)) {
                removePessoaIncluida(remetente);
            }
            MudaCorJptionPane.mudaCor("erro", "Não foi possível incluir o remetente.", "Incluir Remetente");
        }
}//GEN-LAST:event_btnIncluirActionPerformed

    private void tabRemetenteMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tabRemetenteMouseClicked
        // A double-click edits the row only when the edit button is enabled, so permissions still
        // apply.
        if (evt.getClickCount() == 2) {
            if (btnAlterar.isEnabled()) {
                this.btnAlterarActionPerformed(null);
            }
        }
}//GEN-LAST:event_tabRemetenteMouseClicked

    private void btnImportarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImportarActionPerformed
}//GEN-LAST:event_btnImportarActionPerformed

    private void btnPri1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPri1ActionPerformed
        // Jumps to page 1. A null load mode only re-slices the list already in memory.
        paginaAtual = 1;
        carregaTableRemetente(null, this.paginaAtual, null);
    }//GEN-LAST:event_btnPri1ActionPerformed

    private void btnAnt1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAnt1ActionPerformed
        // Stays at 1 instead of going below it.
        if (paginaAtual > 1) {
            this.paginaAtual--;
        }
        carregaTableRemetente(null, this.paginaAtual, null);
    }//GEN-LAST:event_btnAnt1ActionPerformed

    private void btnPrx1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPrx1ActionPerformed
        // Stays at qtdPaginas instead of going past the last page.
        if (paginaAtual < qtdPaginas) {
            this.paginaAtual++;
        }
        carregaTableRemetente(null, this.paginaAtual, null);
    }//GEN-LAST:event_btnPrx1ActionPerformed

    private void btnUlt1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnUlt1ActionPerformed
        // With an empty list this sets paginaAtual to 0.
        paginaAtual = qtdPaginas;
        carregaTableRemetente(null, this.paginaAtual, null);
    }//GEN-LAST:event_btnUlt1ActionPerformed

    private void btnIrPara1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIrPara1ActionPerformed
        // Accepts only whole numbers from 1 to qtdPaginas. For example, "4" with 3 pages or "abc"
        // shows the invalid-page alert, and the current page is left unchanged.
        if (Formatar.isInteger(txtPagina1.getText())) {
            if (Integer.parseInt(txtPagina1.getText()) <= qtdPaginas && Integer.parseInt(txtPagina1.getText()) > 0) {
                paginaAtual = Integer.parseInt(txtPagina1.getText());
                carregaTableRemetente(null, this.paginaAtual, null);
            } else {
                MudaCorJptionPane.mudaCor("alerta", "A página " + txtPagina1.getText() + " não é válida!.", "Destinatários");
            }
        } else {
            MudaCorJptionPane.mudaCor("alerta", "A página " + txtPagina1.getText() + " não é válida!.", "Destinatários");
        }
    }//GEN-LAST:event_btnIrPara1ActionPerformed

    private void btnAlterarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAlterarActionPerformed
        if (tabRemetente.getSelectedRowCount() == 0) {
            MudaCorJptionPane.mudaCor("alerta", "Você precisa selecionar um remetente.", "Remetente");
            return;
        }
        // Maps the page-local row to the full list. For example, page 2, row 5 becomes 1000*1 + 5
        // = 1005.
        Pessoa remetente = remetentes.get((this.qtdRegPagina * (paginaAtual - 1)) + (tabRemetente.getSelectedRow()));
        // An administrator may edit any sender. Other users may edit only senders whose creator id
        // equals their own.
        if (!SessaoLogin.getInstancia().getUsuarioLogado().getTipoUsuario().equals(ParametrosApi.TipoUsuario.Administrador)) {
            if (remetente.getUsuarioCriador().getId().equals(SessaoLogin.getInstancia().getUsuarioLogado().getId())) {
                //Permite a edição porque o criador é o mesmo que está logado
            } else {
                MudaCorJptionPane.mudaCor("alerta", "Somente o Administrador ou Usuário que criou este remetente podem alterá-lo!", "Alterar Remetente");
                return;
            }
        }
        // A failure while opening the dialog is only logged.
        try {
            this.montaPainel(remetente, ParametrosApi.ModoEdicao.ALTERAR);
        } catch (Exception ex) {
            Logger.getLogger(Remetente.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_btnAlterarActionPerformed

    private void btnExcluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExcluirActionPerformed
        if (tabRemetente.getSelectedRowCount() == 0) {
            MudaCorJptionPane.mudaCor("alerta", "Você precisa selecionar um remetente.", "Remetente");
            return;
        }

        // Uses the same page-to-list index mapping as btnAlterar.
        Pessoa remetenteExcluir = remetentes.get((this.qtdRegPagina * (paginaAtual - 1)) + (tabRemetente.getSelectedRow()));
        // Uses the same rule as editing: an administrator, or the user who created the sender.
        if (!SessaoLogin.getInstancia().getUsuarioLogado().getTipoUsuario().equals(ParametrosApi.TipoUsuario.Administrador)) {
            if (!remetenteExcluir.getUsuarioCriador().getId().equals(SessaoLogin.getInstancia().getUsuarioLogado().getId())) {
                MudaCorJptionPane.mudaCor("alerta", "Somente o Administrador ou Usuário que criou este remetente podem excluí-lo!", "Excluir Remetente");
                return;
            }
        }

        int n = MudaCorJptionPane.mudaCorQuestion("Deseja realmente excluir este registro?", "Exclusão de Remetente");
        if (n == JOptionPane.YES_OPTION) {
            try {
                // Deletes from the database first. The in-memory list is patched only after the
                // commit succeeds, so a failed delete leaves the table unchanged.
                em.getTransaction().begin();
                pessoaDAO.remove(remetenteExcluir);
                em.getTransaction().commit();

                // Selects the last row of the current page model. The reload below then replaces
                // that model.
                if (tabRemetente.getRowCount() > 0) {
                    tabRemetente.setRowSelectionInterval(tabRemetente.getRowCount() - 1, tabRemetente.getRowCount() - 1);
                }

                carregaTableRemetente(remetenteExcluir, paginaAtual, ParametrosApi.TipoCarregamentoTabela.EXCLUSAO);
            } catch (Exception e) {
                // Logs only the exception message, and rolls back if the transaction is still
                // open.
                Logger.getLogger(Remetente.class.getName()).log(Level.SEVERE, null, e.getMessage());
                if (em.getTransaction().isActive()) {
                    em.getTransaction().rollback();
                }
                MudaCorJptionPane.mudaCor("erro", "Não foi possivel excluir este rementente. Ele pode estar associado a uma PLP.", "Excluir Remetente");
            }
        }

    }//GEN-LAST:event_btnExcluirActionPerformed

    private void btnSairActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSairActionPerformed
        // Takes the panel off its container and clears the static reference, so the next
        // getDefault builds a fresh panel and queries again.
        collectionPanel.remove(this);
        this.anulaInstanciaRemetente();
    }//GEN-LAST:event_btnSairActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAlterar;
    private JButton btnAnt1;
    private JButton btnExcluir;
    private JButton btnImportar;
    private JButton btnIncluir;
    private JButton btnIrPara1;
    private JButton btnPesquisar;
    private JButton btnPri1;
    private JButton btnPrx1;
    private JButton btnSair;
    private JButton btnUlt1;
    private JLabel lblPaginacao1;
    private JPanel pnlPaginacao1;
    private JScrollPane scpRemetentes;
    /**
     * Its rows are page-local, so handlers that read a selection add the page offset before
     * indexing remetentes.
     */
    private JTable tabRemetente;
    private JTextField txtPagina1;
    // End of variables declaration//GEN-END:variables
}

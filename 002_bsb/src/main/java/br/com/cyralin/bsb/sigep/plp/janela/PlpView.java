/*
 * Swing panel, kept as one shared instance, that runs the whole life of a PLP on one
 * EntityManager. A table lists the PLPs, a header form creates or changes the selected one, and a
 * form with a second table manages its postal objects; buttons close the PLP with the Correios,
 * print its reports and show its XML. Control flows through carregaTabelaPlp, which reloads the
 * list after nearly every action and calls selecionaPlp to refresh the header, the objects, the
 * object-form configuration and the buttons. The fields plpEdicao, objetos, modoEdicao,
 * configuracao and carregando are shared by all handlers, and atualizaBotoes derives every button
 * state from them and from the user's permissions. Each write made directly here opens its own
 * transaction on em and rolls it back on failure.
 */
package br.com.cyralin.bsb.sigep.plp.janela;

import br.com.cyralin.bsb.sigep.banco.dao.CartaoPostagemDAO;
import br.com.cyralin.bsb.sigep.banco.dao.EmbalagemDAO;
import br.com.cyralin.bsb.sigep.banco.dao.EtiquetaDAO;
import br.com.cyralin.bsb.sigep.banco.dao.ObjetoPostalDAO;
import br.com.cyralin.bsb.sigep.banco.dao.PessoaDAO;
import br.com.cyralin.bsb.sigep.banco.dao.PlpDAO;
import br.com.cyralin.bsb.sigep.banco.dao.UnidadePostagemDAO;
import br.com.cyralin.bsb.sigep.banco.dao.UsuarioDAO;
import br.com.cyralin.bsb.sigep.banco.dao.XmlPlpDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.AcessoPermissao;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Embalagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.Etiqueta;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.banco.modelo.UnidadePostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.XmlPlp;
import br.com.cyralin.bsb.sigep.banco.negocio.EtiquetaController;
import br.com.cyralin.bsb.sigep.banco.negocio.PlpController;
import br.com.cyralin.bsb.sigep.banco.negocio.UnidadePostagemController;
import br.com.cyralin.bsb.sigep.impDest.ErroEnum;
import br.com.cyralin.bsb.sigep.importarPlp.model.ArquivoCsv;
import br.com.cyralin.bsb.sigep.importarPlp.negocio.ImportarPlpApp;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.plp.exportacao.ExportacaoPLP;
import br.com.cyralin.bsb.sigep.plp.xml.ObjetoPostalSaraView;
import br.com.cyralin.bsb.sigep.plp.xml.model.CorreiosLog;
import br.com.cyralin.bsb.sigep.report.Relatorio;
import br.com.cyralin.bsb.sigep.report.util.TotalizadorPLP;
import br.com.cyralin.bsb.sigep.tablemodel.ObjetoPostalTableModel;
import br.com.cyralin.bsb.sigep.tablemodel.PlpTableModel;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.Calendario;
import br.com.cyralin.bsb.sigep.util.DialogoAguarde;
import br.com.cyralin.bsb.sigep.util.Formatar;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;
import br.com.cyralin.bsb.sigep.util.ValidaValorDeclarado;
import br.com.cyralin.bsb.sigep.util.xmlSara.GeraXmlSara;
import br.com.cyralin.bsb.sigep.webservices.SigepWebService;
import br.com.cyralin.bsb.view.component.JCollectionPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Janela principal das Pré-Listas de Postagem (aba "PLP"): lista as PLPs, mantém o cabeçalho da
 * PLP (cartão, serviço, unidade de postagem, remetente e opções), os seus objetos postais, o
 * fechamento junto aos Correios, as impressões e o XML da PLP.
 */
public class PlpView extends javax.swing.JPanel {

    /**
     * The single instance handed out by getDefault. Sair clears it through anulaInstanciaPlp, so
     * the next getDefault builds a new panel.
     */
    private static PlpView instance;
    /**
     * EntityManager da janela. ImportarPlpApp e ArquivoCsv copiam este campo ao serem
     * carregadas; getDefault também o entrega a elas, caso já tenham sido carregadas antes.
     */
    public static EntityManager em;
    private static final String TITULO = "Pré-Lista de Postagem";
    private static final String TITULO_OBJETOS = "Objetos Postais";
    /**
     * Bounds on valor a cobrar for cash-on-delivery services. validaPagamentoEntrega sends objects
     * outside 0.01 to 999999999.99 to correction, while the header and the object form also accept
     * zero.
     */
    private static final double VALOR_COBRAR_MINIMO = 0.01;
    private static final double VALOR_COBRAR_MAXIMO = 999999999.99;
    /**
     * The container this panel is added to; Sair removes the panel from it.
     */
    private JCollectionPanel collectionPanel;
    /**
     * Login session that supplies the permissions, the administrator flag and the logged user.
     */
    private SessaoLogin sl = SessaoLogin.getInstancia();
    private PlpDAO plpDAO;
    private ObjetoPostalDAO objetoPostalDAO;
    /**
     * The rows of tabPlp in order, so a row index of the table is an index into this list.
     */
    private List<Plp> plps = new ArrayList<Plp>();
    /**
     * The rows of tabObjetos. The table has no row sorter, so salvarObjeto, excluirObjetos and
     * detalheObjeto use selected view rows directly as list positions.
     */
    private List<ObjetoPostal> objetos = new ArrayList<ObjetoPostal>();
    /**
     * PLP mostrada no cabeçalho: a selecionada na lista ou, em inclusão, a que será criada.
     */
    private Plp plpEdicao = null;
    /**
     * CONSULTAR while browsing, ADICIONAR or ALTERAR while the header is being edited (see
     * emEdicao), and SALVO for a moment inside salvarPlp.
     */
    private ParametrosApi.ModoEdicao modoEdicao = ParametrosApi.ModoEdicao.CONSULTAR;
    /**
     * Postage unit chosen for the header. It stays outside the Plp until salvarPlp copies it in,
     * and it is cleared whenever the user picks another card.
     */
    private UnidadePostagem unidadePostagem = null;
    /**
     * Rebuilt by montaServicosAdicionais each time the object form is filled; null when the PLP
     * has no service.
     */
    private ListaServicoAdicionalView listaServicoAdicionalView = null;
    /**
     * Null while no saved PLP is shown or while the header is being edited. atualizaBotoes treats
     * null as "objects cannot be edited".
     */
    private ConfiguracaoComponentes configuracao = null;
    /**
     * Verdadeiro enquanto os componentes são preenchidos pelo código, para que os seus
     * listeners não reajam.
     */
    private boolean carregando = false;
    /**
     * All three default to allowed. validarPermissoesAcesso narrows them only when the session has
     * a permission record for this screen.
     */
    private boolean podeInserir = true;
    private boolean podeAlterar = true;
    private boolean podeExcluir = true;
    /**
     * Column titles and getter names are parallel arrays: the i-th title shows the value of the
     * i-th getter, so the two arrays must change together.
     */
    private String[] tabPlpDescricao = {"Número", "PLP Correios", "Status", "Criação", "Remetente", "Serviço", "Cartão", "Objetos"};
    private String[] tabPlpGet = {"getId", "getIdPlpMaster", "getStatusNome", "getDataCriacaoDDMMYYYY", "getNomeRem", "getDescricaoSrv", "getNumeroCartaoPostagem", "getQtdObjetos"};
    /**
     * The objects table uses the same title-to-getter pairing.
     */
    private String[] tabObjetoDescricao = {"Ordem", "Destinatário", "Cidade", "UF", "CEP", "Embalagem", "Peso", "Volume", "Valor Declarado", "Valor a Cobrar", "Nota Fiscal", "Serviços Adicionais"};
    private String[] tabObjetoGet = {"getOrdemPlp", "getNomeDest", "getCidadeDest", "getUfDest", "getCepDest", "getDescricaoEmbalagem", "getPeso", "getVolume", "getValorDeclarado", "getValorACobrar", "getNotaFiscal", "getSiglaServicosAdicionais"};
    // Valores do formulário de objeto, lidos e validados por leFormulario.
    private int fPeso;
    private double fAltura, fLargura, fComprimento, fDiametro, fValorDeclarado, fValorACobrar;
    private String fDescricao, fNotaFiscal;
    private Embalagem fEmbalagem;
    private ParametrosApi.TipoEmbalagem fTipo;
    private List<ServicoAdicional> fServicos;

    /**
     * The order matters. Permissions must be read before any load reaches atualizaBotoes, and the
     * combos must be filled before carregaTabelaPlp selects a PLP and looks up its card, service
     * and sender in them. The DAOs use the em argument, while the load methods use the static em
     * that getDefault has already set.
     */
    public PlpView(JCollectionPanel collectionPanel, EntityManager em) throws Exception {
        initComponents();
        this.collectionPanel = collectionPanel;
        plpDAO = new PlpDAO(em);
        objetoPostalDAO = new ObjetoPostalDAO(em);
        validarPermissoesAcesso();
        carregaCartoes();
        carregaRemetentes();
        carregaEmbalagens();
        carregaTabelaPlp(null);
    }

    /**
     * Builds the instance lazily. The first call also gives em to the two import classes; later
     * calls ignore both arguments and return the existing panel. The method is synchronized so two
     * callers cannot build two panels.
     */
    public static synchronized PlpView getDefault(JCollectionPanel collectionPanel, EntityManager em) throws Exception {
        if (instance == null) {
            PlpView.em = em;
            ImportarPlpApp.em = em;
            ArquivoCsv.em = em;
            instance = new PlpView(collectionPanel, em);
        }
        return instance;
    }

    public static synchronized void anulaInstanciaPlp() {
        // Only the reference is dropped; the panel object itself is left as it is.
        instance = null;
    }

    /**
     * Recarrega as embalagens e as PLPs depois que uma embalagem foi alterada em outra aba.
     */
    public void atualizaEmbalagem() {
        carregaEmbalagens();
        // Passing plpEdicao keeps the current PLP selected if it still appears in the reloaded
        // list.
        carregaTabelaPlp(plpEdicao);
    }

    /**
     * Recarrega os remetentes e as PLPs depois que um remetente foi alterado em outra aba.
     */
    public void atualizaDadosRemetente() {
        carregaRemetentes();
        carregaTabelaPlp(plpEdicao);
    }

    private void validarPermissoesAcesso() {
        // Looks up this screen's permission entry. Without an entry, all three flags stay true.
        AcessoPermissao aPermissao = sl.getPermissaoUsuario("Pre_Lista_Postagem");
        if (aPermissao != null) {
            podeInserir = aPermissao.isInsere();
            podeAlterar = aPermissao.isAltera();
            podeExcluir = aPermissao.isDeleta();
        }
    }

    // ------------------------------------------------------------------ carga dos dados

    private void carregaCartoes() {
        List<CartaoPostagem> cartoes = new ArrayList<CartaoPostagem>();
        try {
            List<CartaoPostagem> ativos = new CartaoPostagemDAO(em).listaAtivos();
            // Administrators see every active card. Other users see only the active cards whose id
            // is in their list of visible cards.
            if (sl.isAdministrador()) {
                cartoes.addAll(ativos);
            } else {
                // Os cartões do usuário vêm de outra conexão; usa-se a instância desta janela.
                List<String> visiveis = new ArrayList<String>();
                for (CartaoPostagem c : sl.getUsuarioLogado().getCartoesVisiveis()) {
                    visiveis.add(c.getId());
                }
                for (CartaoPostagem c : ativos) {
                    if (visiveis.contains(c.getId())) {
                        cartoes.add(c);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Não foi possível carregar os cartões de postagem.", TITULO);
        }
        // carregando is raised around the model swap so that cbCartao's listener neither reloads
        // services nor clears the postage unit. If loading failed above, the combo still gets
        // whatever was collected before the error.
        carregando = true;
        cbCartao.setModel(new DefaultComboBoxModel(cartoes.toArray()));
        // No card is preselected; mostraDadosPlp chooses one for each PLP.
        cbCartao.setSelectedIndex(-1);
        carregando = false;
    }

    private void carregaServicos(CartaoPostagem cartao) {
        List<Servico> servicos = new ArrayList<Servico>();
        if (cartao != null && cartao.getServicos() != null) {
            for (Servico s : cartao.getServicos()) {
                // A null desativado counts as active; only an explicit TRUE hides the service.
                if (!Boolean.TRUE.equals(s.getDesativado())) {
                    servicos.add(s);
                }
            }
        }
        // The flag is saved and restored rather than cleared, because mostraDadosPlp calls this
        // while carregando is already true and must stay protected.
        boolean estado = carregando;
        carregando = true;
        cbServico.setModel(new DefaultComboBoxModel(servicos.toArray()));
        cbServico.setSelectedIndex(-1);
        carregando = estado;
    }

    private void carregaRemetentes() {
        List<Endereco> enderecos = new ArrayList<Endereco>();
        try {
            Map<String, Object> mapa = new HashMap<String, Object>();
            mapa.put("tpessoa", ParametrosApi.TipoPessoa.Remetente);
            // Lists people of type Remetente ordered by name.
            List<Pessoa> remetentes = new PessoaDAO(em).listaPessoasFiltro(" where o.tipoPessoa = :tpessoa ", " order by o.nome", true, mapa);
            for (Pessoa p : remetentes) {
                // A person is skipped only when ativo is explicitly FALSE, so null counts as
                // active. Of their addresses, only those explicitly marked valid are offered.
                if (Boolean.FALSE.equals(p.isAtivo()) || p.getEnderecosAtivosEInativos() == null) {
                    continue;
                }
                for (Endereco e : p.getEnderecosAtivosEInativos()) {
                    if (Boolean.TRUE.equals(e.isValido())) {
                        enderecos.add(e);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Não foi possível carregar os remetentes.", TITULO);
        }
        carregando = true;
        cbRemetente.setModel(new DefaultComboBoxModel(enderecos.toArray()));
        cbRemetente.setSelectedIndex(-1);
        carregando = false;
    }

    private void carregaEmbalagens() {
        List<Embalagem> embalagens = new ArrayList<Embalagem>();
        try {
            Map<String, Object> mapa = new HashMap<String, Object>();
            mapa.put("tStatus", ParametrosApi.StatusEmbalagem.ATIVO);
            // Loads only ATIVO packages, ordered by description. The same list feeds both the
            // per-object combo and the single-package combo.
            embalagens = new EmbalagemDAO(em).listaEmbalagensFiltro(" where o.status = :tStatus ", " order by o.descricao", mapa);
        } catch (Exception ex) {
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Ocorreu um erro ao tentar recuperar a lista de Embalagens.", TITULO);
        }
        carregando = true;
        cbEmbalagem.setModel(new DefaultComboBoxModel(embalagens.toArray()));
        cbEmbalagem.setSelectedIndex(-1);
        // Each combo gets its own model over the same array, so selecting in one does not move the
        // other.
        cbEmbalagemUnica.setModel(new DefaultComboBoxModel(embalagens.toArray()));
        cbEmbalagemUnica.setSelectedIndex(-1);
        carregando = false;
    }

    /**
     * Lista as PLPs (todas para o administrador, as do próprio usuário para os demais) e
     * seleciona a PLP informada, quando ela está na lista.
     */
    private void carregaTabelaPlp(Plp selecionar) {
        Map<String, Object> mapa = new HashMap<String, Object>();
        // A blank where clause lists every PLP.
        String where = " ";
        if (!sl.isAdministrador()) {
            where = " where o.usuarioCriador.id = :tIdUsuario ";
            mapa.put("tIdUsuario", sl.getUsuarioLogado().getId());
        }
        try {
            // Newest PLPs first, ordered by id descending.
            plps = plpDAO.listaPlpsFiltro(where, " order by o.id desc", false, mapa);
        } catch (Exception ex) {
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Ocorreu um erro ao tentar recuperar a lista de PLPs.", TITULO);
            // On error the table is emptied rather than left showing stale rows.
            plps = new ArrayList<Plp>();
        }
        carregando = true;
        tabPlp.setModel(new PlpTableModel(plps, tabPlpDescricao, tabPlpGet));
        // An unsaved PLP (null id) is never looked up. indexOf uses Plp.equals to find the
        // reloaded copy of the same PLP.
        int linha = (selecionar == null || selecionar.getId() == null) ? -1 : plps.indexOf(selecionar);
        if (linha >= 0) {
            // The selection is made under carregando so that the table listener does not call
            // selecionaPlp a second time.
            tabPlp.setRowSelectionInterval(linha, linha);
        }
        carregando = false;
        // The freshly loaded list entry is passed rather than the argument, so the header shows
        // current data. A PLP that is no longer listed leaves nothing selected.
        selecionaPlp(linha >= 0 ? plps.get(linha) : null);
    }

    private void selecionaPlp(Plp plp) {
        // Always returns to CONSULTAR, which drops any header editing in progress.
        plpEdicao = plp;
        modoEdicao = ParametrosApi.ModoEdicao.CONSULTAR;
        mostraDadosPlp();
        // Objects are loaded before the later steps, because atualizaBotoes, which each of them
        // calls, reads objetos.
        carregaObjetos();
        // The configuration must come before the default values, because preencheObjetoPadrao
        // checks whether it enabled cbEmbalagem.
        configuraComponentesObjeto();
        preencheObjetoPadrao();
        atualizaBotoes();
    }

    /**
     * Lê os objetos da PLP na base e os coloca também na coleção da PLP, que assim acompanha as
     * exclusões feitas pelos diálogos de exclusão em lote.
     */
    private void carregaObjetos() {
        // Starts empty, so an unsaved or absent PLP shows an empty table.
        objetos = new ArrayList<ObjetoPostal>();
        if (plpEdicao != null && plpEdicao.getId() != null) {
            Map<String, Object> mapa = new HashMap<String, Object>();
            mapa.put("tIdPlp", plpEdicao.getId());
            objetos = objetoPostalDAO.listaObjetosPostaisFiltro(" where o.plp.id = :tIdPlp ", " order by o.ordemPlp, o.id", mapa);
            plpEdicao.setObjetosPostais(new ArrayList<ObjetoPostal>(objetos));
        }
        tabObjetos.setModel(new ObjetoPostalTableModel(objetos, tabObjetoDescricao, tabObjetoGet));
        atualizaBotoes();
    }

    private void mostraDadosPlp() {
        // The whole header is filled under carregando so that cbCartao's listener neither reloads
        // services nor clears the postage unit.
        carregando = true;
        Plp plp = plpEdicao;
        if (plp == null) {
            // With no PLP, the header is cleared and shows the defaults of a new PLP: value 0,00
            // and volume 1.
            cbCartao.setSelectedIndex(-1);
            carregaServicos(null);
            unidadePostagem = null;
            txtUnidadePostagem.setText("");
            cbRemetente.setSelectedIndex(-1);
            ckbEmbalagemPreCadastrada.setSelected(false);
            ckbEmbalagemUnica.setSelected(false);
            cbEmbalagemUnica.setSelectedIndex(-1);
            ckbValorACobrarUnico.setSelected(false);
            // Uses a decimal comma, which decimal() turns back into a point.
            txtValorACobrarUnico.setText("0,00");
            ckbVolumeUnico.setSelected(false);
            txtVolumeUnico.setText("1");
            ckbInformaNF.setSelected(false);
        } else {
            selecionaItem(cbCartao, plp.getCartaoPostagem());
            // Services are reloaded for the PLP's card before its service is selected, because
            // cbServico only holds the services of the selected card.
            carregaServicos(plp.getCartaoPostagem());
            selecionaItem(cbServico, plp.getServico());
            unidadePostagem = plp.getUnidadePostagem();
            txtUnidadePostagem.setText(unidadePostagem == null ? "" : unidadePostagem.getNome());
            selecionaItem(cbRemetente, plp.getEnderecoRemetente());
            ckbEmbalagemPreCadastrada.setSelected(Boolean.TRUE.equals(plp.getUsaEmbalagemPreCadastrada()));
            ckbEmbalagemUnica.setSelected(Boolean.TRUE.equals(plp.getUsaEmbalagemUnica()));
            // The single package is matched by description, because the PLP stores a copy of the
            // package data and not the Embalagem itself. Nothing is selected when the option is
            // off or when no active package has that description.
            cbEmbalagemUnica.setSelectedIndex(-1);
            for (int i = 0; i < cbEmbalagemUnica.getItemCount(); i++) {
                Embalagem e = (Embalagem) cbEmbalagemUnica.getItemAt(i);
                if (ckbEmbalagemUnica.isSelected() && e.getDescricao() != null && e.getDescricao().equals(plp.getDescricaoEmbalagemUnica())) {
                    cbEmbalagemUnica.setSelectedIndex(i);
                    break;
                }
            }
            ckbValorACobrarUnico.setSelected(Boolean.TRUE.equals(plp.getUsaValorACobrarUnico()));
            // %.2f follows the default locale, so the separator may be a comma or a point;
            // decimal() accepts both.
            txtValorACobrarUnico.setText(ckbValorACobrarUnico.isSelected() ? String.format("%.2f", plp.getValorACobrarUnico()) : "0,00");
            ckbVolumeUnico.setSelected(Boolean.TRUE.equals(plp.getUsaVolumeUnico()));
            txtVolumeUnico.setText(ckbVolumeUnico.isSelected() ? String.valueOf(plp.getVolumeUnico()) : "1");
            ckbInformaNF.setSelected(Boolean.TRUE.equals(plp.getInformaNF()));
        }
        carregando = false;
    }

    /**
     * Seleciona o item igual ao informado, incluindo-o no combo quando ele não está na lista (por
     * exemplo, um cartão já desativado de uma PLP antiga).
     */
    private void selecionaItem(JComboBox combo, Object item) {
        if (item == null) {
            combo.setSelectedIndex(-1);
            return;
        }
        for (int i = 0; i < combo.getItemCount(); i++) {
            // Matching uses the item's own equals.
            if (item.equals(combo.getItemAt(i))) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        // The missing item stays in the combo model until the next reload of that list.
        combo.addItem(item);
        combo.setSelectedItem(item);
    }

    // ------------------------------------------------------------------ estado dos componentes

    private boolean emEdicao() {
        return modoEdicao == ParametrosApi.ModoEdicao.ADICIONAR || modoEdicao == ParametrosApi.ModoEdicao.ALTERAR;
    }

    private void atualizaBotoes() {
        boolean edicao = emEdicao();
        // "Selected" means a saved PLP; a new PLP being created has no id yet.
        boolean selecionada = plpEdicao != null && plpEdicao.getId() != null;
        boolean aberta = selecionada && plpEdicao.getStatus() == ParametrosApi.StatusPlp.ABERTA;
        boolean semObjetos = objetos.isEmpty();
        // Card and service can only be changed while the PLP has no objects.
        cbCartao.setEnabled(edicao && semObjetos);
        cbServico.setEnabled(edicao && semObjetos);
        btnUnidadePostagem.setEnabled(edicao);
        cbRemetente.setEnabled(edicao);
        ckbEmbalagemPreCadastrada.setEnabled(edicao);
        ckbEmbalagemUnica.setEnabled(edicao);
        cbEmbalagemUnica.setEnabled(edicao && ckbEmbalagemUnica.isSelected());
        ckbValorACobrarUnico.setEnabled(edicao);
        txtValorACobrarUnico.setEnabled(edicao && ckbValorACobrarUnico.isSelected());
        ckbVolumeUnico.setEnabled(edicao);
        txtVolumeUnico.setEnabled(edicao && ckbVolumeUnico.isSelected());
        ckbInformaNF.setEnabled(edicao);
        btnSalvarPlp.setEnabled(edicao);
        btnCancelarPlp.setEnabled(edicao);
        // The list is disabled while editing so its selection cannot change under the header form;
        // its listener also checks emEdicao.
        tabPlp.setEnabled(!edicao);
        btnNovaPlp.setEnabled(!edicao && podeInserir);
        btnAlterarPlp.setEnabled(!edicao && aberta && podeAlterar);
        btnExcluirPlp.setEnabled(!edicao && aberta && podeExcluir);
        btnFecharPlp.setEnabled(!edicao && aberta && podeAlterar);
        // Printing, XML and detail are offered only for saved PLPs that are no longer ABERTA.
        btnImprimir.setEnabled(!edicao && selecionada && !aberta);
        btnXml.setEnabled(!edicao && selecionada && !aberta);
        boolean objetosEditaveis = !edicao && aberta && configuracao != null;
        // The && on objetosEditaveis keeps getBtnBuscaAvancada_Enabled from being called when
        // configuracao is null.
        btnBuscaAvancada.setEnabled(objetosEditaveis && podeInserir && configuracao.getBtnBuscaAvancada_Enabled());
        btnImportar.setEnabled(objetosEditaveis && podeInserir);
        btnSalvarObjeto.setEnabled(objetosEditaveis && podeAlterar);
        btnExcluirObjeto.setEnabled(objetosEditaveis && podeExcluir);
        btnExcluirDestinatarios.setEnabled(objetosEditaveis && podeExcluir);
        btnExcluirEmbalagens.setEnabled(objetosEditaveis && podeExcluir);
        btnDetalhe.setEnabled(!edicao && selecionada && !aberta);
    }

    /**
     * Compares the trimmed description exactly, so any other spelling is not treated as one of
     * these two services.
     */
    private static boolean isCartaSimples(Servico servico) {
        return servico.getDescricao() != null
                && (servico.getDescricao().trim().equals("CARTA COMERCIAL SIMPLES")
                || servico.getDescricao().trim().equals("CARTA SIMPLES ADMINISTRATIVA"));
    }

    /**
     * Liga, desliga e mostra os campos do formulário de objeto conforme o serviço e as opções da
     * PLP, através de ConfiguracaoComponentes.
     */
    private void configuraComponentesObjeto() {
        // There is no configuration while no PLP is shown or while the header is being edited. In
        // that case the additional-services panel is emptied and the object buttons turn off.
        Servico servico = (plpEdicao == null || emEdicao()) ? null : plpEdicao.getServico();
        if (servico == null) {
            configuracao = null;
            pnlServicosAdicionais.removeAll();
            listaServicoAdicionalView = null;
            pnlServicosAdicionais.revalidate();
            pnlServicosAdicionais.repaint();
            atualizaBotoes();
            return;
        }
        boolean preCadastrada = Boolean.TRUE.equals(plpEdicao.getUsaEmbalagemPreCadastrada());
        boolean unica = Boolean.TRUE.equals(plpEdicao.getUsaEmbalagemUnica());
        configuracao = new ConfiguracaoComponentes(servico);
        configuracao.setCartaSimples(isCartaSimples(servico));
        // The AR, MP and VD flags are switched on here; ConfiguracaoComponentes decides how they
        // combine with the service.
        configuracao.setEstadoAR(true);
        configuracao.setEstadoMP(true);
        configuracao.setEstadoVD(true);
        // The package combo is used for pre-registered packages and the type combo for free entry.
        // With a single package for the whole PLP both stay off, because the values come from the
        // PLP.
        configuracao.setEstadoCbEmbalagem(preCadastrada && !unica);
        configuracao.setEstadoCbTipoEmbalagem(!preCadastrada && !unica);
        // Weight and value are passed in before the getters below are read.
        atualizaConfiguracaoValores();
        cbEmbalagem.setEnabled(configuracao.getCbEmbalagem_Enabled());
        cbTipoEmbalagem.setEnabled(configuracao.getCbTipoEmbalagem_Enabled());
        txtAltura.setEditable(configuracao.getTxtAltura_Editable());
        txtAltura.setEnabled(configuracao.getTxtAltura_Enable());
        txtLargura.setEditable(configuracao.getTxtLargura_Editable());
        txtLargura.setEnabled(configuracao.getTxtLargura_Enable());
        txtComprimento.setEditable(configuracao.getTxtComprimento_Editable());
        txtComprimento.setEnabled(configuracao.getTxtComprimento_Enable());
        lblValorACobrar.setVisible(configuracao.getLblValorACobrar_Visible());
        txtValorACobrar.setVisible(configuracao.getTxtValorACobrar_Visible());
        // Even when the service shows the field, it stays disabled if the PLP fixes one value for
        // all objects.
        txtValorACobrar.setEnabled(configuracao.getTxtValorACobrar_Enabled() && !Boolean.TRUE.equals(plpEdicao.getUsaValorACobrarUnico()));
        // The panel's visibility follows the AR flag. leFormulario ignores marked services while
        // the panel is hidden.
        pnlServicosAdicionais.setVisible(configuracao.getCkbAR_Enabled());
        atualizaBotoes();
    }

    /**
     * Passa peso e valor a cobrar digitados à configuração, que deles depende para liberar a
     * busca de destinatários nos serviços de pagamento na entrega.
     */
    private void atualizaConfiguracaoValores() {
        if (configuracao != null) {
            configuracao.setPeso(inteiro(txtPeso));
            // A hidden field counts as zero. Unparsable text reaches the configuration as -1 from
            // decimal or inteiro.
            configuracao.setValorACobrar(txtValorACobrar.isVisible() ? decimal(txtValorACobrar) : 0);
        }
    }

    private void montaServicosAdicionais(double valorDeclarado, List<ServicoAdicional> marcados) {
        // The previous view is discarded each time, so marks from another object never carry over.
        pnlServicosAdicionais.removeAll();
        listaServicoAdicionalView = null;
        if (plpEdicao != null && plpEdicao.getServico() != null) {
            // Builds the view for the PLP's service with the given declared value, then ticks the
            // given services; null ticks none.
            listaServicoAdicionalView = new ListaServicoAdicionalView(plpEdicao.getServico(), valorDeclarado);
            listaServicoAdicionalView.marcaServicosAdicionais(marcados);
            pnlServicosAdicionais.add(listaServicoAdicionalView, BorderLayout.CENTER);
        }
        pnlServicosAdicionais.revalidate();
        pnlServicosAdicionais.repaint();
    }

    /**
     * Preenche o formulário de objeto com os valores padrão da PLP: a embalagem única, a
     * primeira embalagem pré-cadastrada ou campos em branco.
     */
    private void preencheObjetoPadrao() {
        carregando = true;
        Plp plp = plpEdicao;
        txtDescricao.setText("");
        txtPeso.setText("0");
        txtAltura.setText("0");
        txtLargura.setText("0");
        txtComprimento.setText("0");
        txtNotaFiscal.setText("");
        // Everything is reset before the PLP defaults are applied, so with no PLP, or while
        // editing the header, the form is left empty with PACOTE_CAIXA and zero values.
        cbEmbalagem.setSelectedIndex(-1);
        cbTipoEmbalagem.setSelectedItem(ParametrosApi.TipoEmbalagem.PACOTE_CAIXA);
        txtValorACobrar.setText("0,00");
        if (plp != null && !emEdicao()) {
            if (Boolean.TRUE.equals(plp.getUsaEmbalagemUnica())) {
                txtDescricao.setText(plp.getDescricaoEmbalagemUnica());
                txtPeso.setText(String.valueOf(plp.getPesoEmbalagemUnica()));
                txtAltura.setText(String.valueOf(plp.getAlturaEmbalagemUnica()));
                txtLargura.setText(String.valueOf(plp.getLarguraEmbalagemUnica()));
                txtComprimento.setText(String.valueOf(plp.getComprimentoEmbalagemUnica()));
                cbTipoEmbalagem.setSelectedItem(plp.getTipoEmbalagemUnica());
            } else if (cbEmbalagem.isEnabled() && cbEmbalagem.getItemCount() > 0) {
                // Without a single package, the first active package is proposed, but only if
                // configuraComponentesObjeto enabled the combo. preencheEmbalagem is called
                // directly because carregando mutes the combo listener.
                cbEmbalagem.setSelectedIndex(0);
                preencheEmbalagem((Embalagem) cbEmbalagem.getSelectedItem());
            }
            if (Boolean.TRUE.equals(plp.getUsaValorACobrarUnico())) {
                txtValorACobrar.setText(String.format("%.2f", plp.getValorACobrarUnico()));
            }
        }
        // carregando is lowered before the services panel and the configuration are rebuilt.
        carregando = false;
        // A new object starts with declared value zero and no additional services.
        montaServicosAdicionais(0, null);
        atualizaConfiguracaoValores();
        atualizaBotoes();
    }

    private void preencheEmbalagem(Embalagem embalagem) {
        if (embalagem == null) {
            return;
        }
        txtDescricao.setText(embalagem.getDescricao());
        // A null weight becomes 0, and nz does the same for the dimensions.
        txtPeso.setText(String.valueOf(embalagem.getPeso() == null ? 0 : embalagem.getPeso()));
        txtAltura.setText(String.valueOf(nz(embalagem.getDimensaoAltura())));
        txtLargura.setText(String.valueOf(nz(embalagem.getDimensaoLargura())));
        txtComprimento.setText(String.valueOf(nz(embalagem.getDimensaoComprimento())));
        cbTipoEmbalagem.setSelectedItem(embalagem.getTipoEmbalagem());
        // The configuration is recomputed with the package's weight.
        atualizaConfiguracaoValores();
        atualizaBotoes();
    }

    /**
     * Mostra no formulário os dados de um objeto da lista, para alteração.
     */
    private void preencheObjeto(ObjetoPostal obj) {
        carregando = true;
        txtDescricao.setText(obj.getDescricaoEmbalagem());
        txtPeso.setText(String.valueOf(obj.getPeso()));
        txtAltura.setText(String.valueOf(obj.getDimensaoAltura()));
        txtLargura.setText(String.valueOf(obj.getDimensaoLargura()));
        txtComprimento.setText(String.valueOf(obj.getDimensaoComprimento()));
        txtNotaFiscal.setText(obj.getNotaFiscal());
        // Uses the same locale-dependent format as mostraDadosPlp.
        txtValorACobrar.setText(String.format("%.2f", obj.getValorACobrar()));
        cbTipoEmbalagem.setSelectedItem(obj.getTipoEmbalagem());
        // Cleared first, so an object without a linked package shows no stale choice.
        // setSelectedItem then finds the package only if it equals an item of the active list.
        cbEmbalagem.setSelectedIndex(-1);
        if (obj.getEmbalagem() != null) {
            cbEmbalagem.setSelectedItem(obj.getEmbalagem());
        }
        carregando = false;
        // Rebuilds the services panel with the object's own declared value and a copy of its
        // services list.
        montaServicosAdicionais(obj.getValorDeclarado(),
                obj.getServicosAdicionais() == null ? null : new ArrayList<ServicoAdicional>(obj.getServicosAdicionais()));
        atualizaConfiguracaoValores();
        atualizaBotoes();
    }

    // ------------------------------------------------------------------ utilitários

    private static double nz(Double valor) {
        // Turns a null into 0 for the optional dimensions of Embalagem.
        return valor == null ? 0 : valor;
    }

    private static double decimal(JTextField campo) {
        try {
            // Accepts a comma or a point as the decimal separator, so "12,50" gives 12.5. Blank or
            // unparsable text gives -1, which callers either reject or clamp to zero.
            return Double.parseDouble(campo.getText().trim().replace(",", "."));
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    private static int inteiro(JTextField campo) {
        try {
            // Accepts whole numbers only; "1.5" or a blank field gives -1.
            return Integer.parseInt(campo.getText().trim());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    private static String mensagem(ErroEnum erro) {
        // Drops a leading ":" or "-" together with its spaces, so " - texto" becomes "texto".
        return erro.getMensagem().replaceFirst("^\\s*[:-]\\s*", "").trim();
    }

    private static String texto(Object valor) {
        // Null-safe text for the sender renderer.
        return valor == null ? "" : valor.toString().trim();
    }

    private java.awt.Frame getFrame() {
        // The parent frame for the modal dialogs opened from this panel.
        return SigepApp.getApplication().getMainFrame();
    }

    // ------------------------------------------------------------------ cabeçalho da PLP

    private void novaPlp() {
        // Clears the selection and shows an empty header through selecionaPlp. The mode is
        // switched to ADICIONAR only afterwards, because selecionaPlp always resets it to
        // CONSULTAR.
        plpEdicao = null;
        tabPlp.clearSelection();
        selecionaPlp(null);
        modoEdicao = ParametrosApi.ModoEdicao.ADICIONAR;
        configuraComponentesObjeto();
        atualizaBotoes();
    }

    private void alterarPlp() {
        // Edits the PLP that is shown. configuraComponentesObjeto then drops the object
        // configuration, which disables object editing until the header is saved or cancelled.
        modoEdicao = ParametrosApi.ModoEdicao.ALTERAR;
        configuraComponentesObjeto();
        atualizaBotoes();
    }

    private void cancelarPlp() {
        // Reloading from the database discards the edits in the header. After an alteration the
        // same PLP is selected again; after a cancelled creation, none is.
        carregaTabelaPlp(modoEdicao == ParametrosApi.ModoEdicao.ALTERAR ? plpEdicao : null);
    }

    private void salvarPlp() {
        CartaoPostagem cartao = (CartaoPostagem) cbCartao.getSelectedItem();
        Servico servico = (Servico) cbServico.getSelectedItem();
        Endereco remetente = (Endereco) cbRemetente.getSelectedItem();
        // Card, service and sender are required.
        if (cartao == null || servico == null || remetente == null) {
            MudaCorJptionPane.mudaCor("alerta", "Informe o cartão de postagem, o serviço e o remetente da PLP.", TITULO);
            return;
        }
        Embalagem embalagemUnica = (Embalagem) cbEmbalagemUnica.getSelectedItem();
        if (ckbEmbalagemUnica.isSelected() && embalagemUnica == null) {
            MudaCorJptionPane.mudaCor("alerta", "Selecione a embalagem única da PLP.", TITULO);
            return;
        }
        // With the option off, 0 is stored. With it on, blank or unreadable text gives -1 and is
        // rejected below.
        double valorUnico = ckbValorACobrarUnico.isSelected() ? decimal(txtValorACobrarUnico) : 0;
        if (valorUnico < 0 || valorUnico > VALOR_COBRAR_MAXIMO) {
            MudaCorJptionPane.mudaCor("erro", "O Valor a Cobrar deve estar entre 0 e 999999999,00.", TITULO);
            return;
        }
        // With the option off the volume is 1; with it on, 1 to 99999 is accepted.
        int volumeUnico = ckbVolumeUnico.isSelected() ? inteiro(txtVolumeUnico) : 1;
        if (volumeUnico < 1 || volumeUnico > 99999) {
            MudaCorJptionPane.mudaCor("erro", "O Volume deve estar entre 1 e 99999.", TITULO);
            return;
        }
        Plp plp;
        if (modoEdicao == ParametrosApi.ModoEdicao.ADICIONAR) {
            // The creator is loaded through this em, so the relation points to an entity managed
            // here rather than to the session's user object.
            plp = new Plp(remetente, servico, unidadePostagem, cartao);
            plp.setUsuarioCriador(new UsuarioDAO(em).busca(sl.getUsuarioLogado().getId()));
        } else {
            // An alteration changes the managed instance shown in the header.
            plp = plpEdicao;
            plp.setEnderecoRemetente(remetente);
            plp.setServico(servico);
            plp.setUnidadePostagem(unidadePostagem);
            plp.setCartaoPostagem(cartao);
        }
        plp.setUsaEmbalagemPreCadastrada(ckbEmbalagemPreCadastrada.isSelected());
        plp.setUsaEmbalagemUnica(ckbEmbalagemUnica.isSelected());
        // The chosen package is copied field by field into the PLP, so later changes to that
        // Embalagem do not reach this PLP.
        if (ckbEmbalagemUnica.isSelected()) {
            plp.setDescricaoEmbalagemUnica(embalagemUnica.getDescricao());
            plp.setPesoEmbalagemUnica(embalagemUnica.getPeso() == null ? 0 : embalagemUnica.getPeso());
            plp.setAlturaEmbalagemUnica(nz(embalagemUnica.getDimensaoAltura()));
            plp.setLarguraEmbalagemUnica(nz(embalagemUnica.getDimensaoLargura()));
            plp.setComprimentoEmbalagemUnica(nz(embalagemUnica.getDimensaoComprimento()));
            plp.setDiametroEmbalagemUnica(nz(embalagemUnica.getDimensaoDiametro()));
            plp.setTipoEmbalagemUnica(embalagemUnica.getTipoEmbalagem());
        } else {
            // With the option off, any package data copied earlier is cleared.
            plp.setDescricaoEmbalagemUnica("");
            plp.setPesoEmbalagemUnica(0);
            plp.setAlturaEmbalagemUnica(0);
            plp.setLarguraEmbalagemUnica(0);
            plp.setComprimentoEmbalagemUnica(0);
            plp.setDiametroEmbalagemUnica(0);
            plp.setTipoEmbalagemUnica(null);
        }
        plp.setUsaValorACobrarUnico(ckbValorACobrarUnico.isSelected());
        plp.setValorACobrarUnico(valorUnico);
        plp.setUsaVolumeUnico(ckbVolumeUnico.isSelected());
        plp.setVolumeUnico(volumeUnico);
        plp.setInformaNF(ckbInformaNF.isSelected());
        plp.setDataAtualizacao(new Date());
        // Called after all the setters, so it sees the final values.
        plp.populaPlp();
        try {
            em.getTransaction().begin();
            plpDAO.salva(plp);
            em.getTransaction().commit();
        } catch (Exception ex) {
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            MudaCorJptionPane.mudaCor("erro", "Não foi possível salvar a PLP. Motivo: " + ex.getMessage(), TITULO);
            return;
        }
        modoEdicao = ParametrosApi.ModoEdicao.SALVO;
        // The reload selects the saved PLP, found through its id.
        carregaTabelaPlp(plp);
        // The id is read after the commit, when a new PLP has its generated id.
        MudaCorJptionPane.mudaCor("confirma", "A PLP " + plp.getId() + " foi salva com sucesso.", TITULO);
    }

    private void excluirPlp() {
        Plp plp = plpEdicao;
        // The message counts the objects currently loaded in objetos.
        int n = MudaCorJptionPane.mudaCorQuestion("Esta ação irá excluir em definitivo a PLP " + plp.getId()
                + " e os seus " + objetos.size() + " objetos postais! Confirma a exclusão?", TITULO);
        if (n != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            em.getTransaction().begin();
            // Objects are removed first, then the PLP, then its XML, all in one transaction, so a
            // failure keeps all of them.
            for (ObjetoPostal obj : objetos) {
                objetoPostalDAO.remove(obj);
            }
            // Read before the PLP is removed, because it is still needed afterwards.
            XmlPlp xml = plp.getArquivoXml();
            plpDAO.remove(plp);
            if (xml != null) {
                new XmlPlpDAO(em).remove(xml);
            }
            em.getTransaction().commit();
        } catch (Exception ex) {
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            MudaCorJptionPane.mudaCor("erro", "Não foi possível excluir a PLP. Motivo: " + ex.getMessage(), TITULO);
        }
        // The list is reloaded even after a failure, showing whatever the database still holds.
        carregaTabelaPlp(null);
    }

    private void selecionarUnidadePostagem() {
        // The unit is chosen for the selected card, so a card must be picked first.
        CartaoPostagem cartao = (CartaoPostagem) cbCartao.getSelectedItem();
        if (cartao == null) {
            MudaCorJptionPane.mudaCor("alerta", "Selecione antes o cartão de postagem.", TITULO);
            return;
        }
        try {
            SelecionaUnidadePostagemView sup = new SelecionaUnidadePostagemView(getFrame(), true, cartao,
                    new UnidadePostagemController(SigepMapaBanco.getMapa()));
            sup.setVisible(true);
            if (sup.modoRetorno == ParametrosApi.ModoRetorno.OK) {
                UnidadePostagem up = sup.getUnidadePostagem();
                if (up == null) {
                    // When the dialog returns no explicit choice, the unit it reports as the only
                    // one is used.
                    up = sup.getUnidadePostagemUnica();
                }
                // Sem unidades vinculadas ao cartão a PLP fica sem unidade de postagem. A unidade
                // escolhida vem de outra conexão; usa-se a instância desta janela.
                unidadePostagem = (up == null || up.getId() == null) ? null : new UnidadePostagemDAO(em).busca(up.getId());
                txtUnidadePostagem.setText(unidadePostagem == null ? "" : unidadePostagem.getNome());
            }
        } catch (Exception ex) {
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Não foi possível consultar as unidades de postagem.", TITULO);
        }
    }

    // ------------------------------------------------------------------ objetos postais

    /**
     * Lê e valida o formulário de objeto. Devolve falso, com a mensagem já mostrada, quando um
     * valor é recusado.
     */
    private boolean leFormulario() {
        // Requires a shown PLP with a service. This holds because the object buttons are enabled
        // only when a configuration was built from that service.
        Servico servico = plpEdicao.getServico();
        // The weight must be a whole number above zero; blank or non-numeric text gives -1 and is
        // rejected.
        fPeso = inteiro(txtPeso);
        if (fPeso <= 0) {
            MudaCorJptionPane.mudaCor("erro", mensagem(ErroEnum.PESO_OBRIGATORIO), TITULO_OBJETOS);
            return false;
        }
        // Dimensions are clamped to zero, so unreadable text passes as 0 unless the service
        // requires dimensions.
        fAltura = Math.max(decimal(txtAltura), 0);
        fLargura = Math.max(decimal(txtLargura), 0);
        fComprimento = Math.max(decimal(txtComprimento), 0);
        if (Boolean.TRUE.equals(servico.getExigeDimensoes())) {
            // Reports the first missing dimension, checked in the order altura, largura,
            // comprimento.
            String erro = fAltura <= 0 ? mensagem(ErroEnum.ALTURA_NAO_INFORMADO)
                    : fLargura <= 0 ? mensagem(ErroEnum.LARGURA_NAO_INFORMADO)
                    : fComprimento <= 0 ? mensagem(ErroEnum.COMPRIMENTO_NAO_INFORMADO) : null;
            if (erro != null) {
                MudaCorJptionPane.mudaCor("erro", erro, TITULO_OBJETOS);
                return false;
            }
        }
        fServicos = new ArrayList<ServicoAdicional>();
        boolean temVD = false;
        // Marked services count only while the panel is visible.
        if (listaServicoAdicionalView != null && pnlServicosAdicionais.isVisible()) {
            fServicos.addAll(listaServicoAdicionalView.getServAdicionalMarcados());
            for (ServicoAdicional sa : fServicos) {
                // Only services with code 019 or 035 make the form read a declared value.
                if (sa.getCodigo().trim().equals("019") || sa.getCodigo().trim().equals("035")) {
                    temVD = true;
                }
            }
        }
        fValorDeclarado = 0;
        if (temVD) {
            try {
                // The view parses its own field, and a NumberFormatException from it is reported
                // as an invalid declared value.
                fValorDeclarado = listaServicoAdicionalView.getValorDeclarado();
            } catch (NumberFormatException ex) {
                MudaCorJptionPane.mudaCor("erro", "O Valor Declarado informado é inválido.", TITULO_OBJETOS);
                return false;
            }
            if (!ValidaValorDeclarado.validaValorDeclarado(fValorDeclarado, servico)) {
                // Chooses the message by testing validaServicoVD3000 first, then
                // validaServicoCarta, and otherwise uses the 10MIL message.
                ErroEnum erro = ValidaValorDeclarado.validaServicoVD3000(servico) ? ErroEnum.VALOR_DECLARADO_FORA_LIMITE3000
                        : ValidaValorDeclarado.validaServicoCarta(servico) ? ErroEnum.VALOR_DECLARADO_FORA_LIMITE100
                        : ErroEnum.VALOR_DECLARADO_FORA_LIMITE10MIL;
                MudaCorJptionPane.mudaCor("erro", mensagem(erro), TITULO_OBJETOS);
                return false;
            }
        }
        // Cash-on-delivery services require a positive declared value, which in turn needs one of
        // the two services above to be marked.
        if (Boolean.TRUE.equals(servico.isPagamentoNaEntrega()) && fValorDeclarado <= 0) {
            MudaCorJptionPane.mudaCor("erro", mensagem(ErroEnum.VALOR_DECLARADO_OBRIGATORIO), TITULO_OBJETOS);
            return false;
        }
        if (Boolean.TRUE.equals(plpEdicao.getUsaValorACobrarUnico())) {
            // With a PLP-wide value the form field is ignored, and no range check is made here.
            fValorACobrar = plpEdicao.getValorACobrarUnico();
        } else {
            fValorACobrar = txtValorACobrar.isVisible() ? decimal(txtValorACobrar) : 0;
            if (fValorACobrar < 0 || fValorACobrar > VALOR_COBRAR_MAXIMO) {
                MudaCorJptionPane.mudaCor("erro", "O Valor a Cobrar deve estar entre 0 e 999999999,00.", TITULO_OBJETOS);
                return false;
            }
        }
        fNotaFiscal = txtNotaFiscal.getText().trim();
        // The nota fiscal is required when the PLP says so and may never exceed 9 characters; the
        // message states whether it is required.
        if ((Boolean.TRUE.equals(plpEdicao.getInformaNF()) && fNotaFiscal.isEmpty()) || fNotaFiscal.length() > 9) {
            MudaCorJptionPane.mudaCor("erro", (Boolean.TRUE.equals(plpEdicao.getInformaNF()) ? "A informação da Nota Fiscal é obrigatória. "
                    : "A informação da Nota Fiscal não é obrigatória. ") + "O tamanho da mesma não deve passar de 9 caracteres.", TITULO_OBJETOS);
            return false;
        }
        // A disabled package combo means the form was filled freely, so no Embalagem is linked.
        fEmbalagem = cbEmbalagem.isEnabled() ? (Embalagem) cbEmbalagem.getSelectedItem() : null;
        fTipo = (ParametrosApi.TipoEmbalagem) cbTipoEmbalagem.getSelectedItem();
        fDescricao = txtDescricao.getText().trim();
        // There is no diameter field. The diameter comes from the linked package, else from the
        // PLP's single package, else it is 0.
        fDiametro = fEmbalagem != null ? nz(fEmbalagem.getDimensaoDiametro())
                : Boolean.TRUE.equals(plpEdicao.getUsaEmbalagemUnica()) ? plpEdicao.getDiametroEmbalagemUnica() : 0;
        return true;
    }

    /**
     * Uses the values stored by the last successful leFormulario, so it must only be called after
     * one.
     */
    private void aplicaFormulario(ObjetoPostal obj) {
        obj.setEmbalagem(fEmbalagem);
        obj.setTipoEmbalagem(fTipo);
        obj.setDescricaoEmbalagem(fDescricao);
        obj.setPeso(fPeso);
        obj.setDimensaoAltura(fAltura);
        obj.setDimensaoLargura(fLargura);
        obj.setDimensaoComprimento(fComprimento);
        obj.setDimensaoDiametro(fDiametro);
        // Converts cubic centimetres to cubic metres, for example 20 x 30 x 10 gives 6000 /
        // 1000000 = 0.006.
        obj.setCubagem(fAltura * fLargura * fComprimento / 1000000);
        obj.setValorDeclarado(fValorDeclarado);
        obj.setValorACobrar(fValorACobrar);
        obj.setNotaFiscal(fNotaFiscal);
        // Each object gets its own copy of the list, so no two objects share one collection.
        obj.setServicosAdicionais(new ArrayList<ServicoAdicional>(fServicos));
        // Computed after the services are set, because it reads them back from the object.
        obj.setRelServAdicionais(obj.getSiglaServicosAdicionais());
    }

    /**
     * Nos serviços de pagamento na entrega, os objetos com valor a cobrar fora da faixa vão para
     * ListaObjetoPagEntregaView, onde podem ser corrigidos ou retirados. Devolve os objetos a
     * gravar, ou null quando o usuário não concluiu a correção.
     */
    private List<ObjetoPostal> validaPagamentoEntrega(List<ObjetoPostal> novos, ParametrosApi.ModoEdicao me) {
        // For other services the list is returned unchanged.
        if (!Boolean.TRUE.equals(plpEdicao.getServico().isPagamentoNaEntrega())) {
            return novos;
        }
        List<ObjetoPostal> validos = new ArrayList<ObjetoPostal>();
        List<ObjetoPostal> comErro = new ArrayList<ObjetoPostal>();
        List<String> mensagens = new ArrayList<String>();
        // These are parallel lists: the i-th message and bounds belong to the i-th object in
        // comErro, in the order ListaObjetoPagEntregaView receives them.
        List<Double> minimos = new ArrayList<Double>();
        List<Double> maximos = new ArrayList<Double>();
        for (ObjetoPostal obj : novos) {
            // Zero, which the form accepts, is out of range here: 0.00 goes to correction while
            // 0.01 passes.
            if (obj.getValorACobrar() < VALOR_COBRAR_MINIMO || obj.getValorACobrar() > VALOR_COBRAR_MAXIMO) {
                comErro.add(obj);
                mensagens.add("Valor a cobrar fora da faixa aceita para pagamento na entrega.");
                minimos.add(VALOR_COBRAR_MINIMO);
                maximos.add(VALOR_COBRAR_MAXIMO);
            } else {
                validos.add(obj);
            }
        }
        if (comErro.isEmpty()) {
            // With no errors, the original list is returned as it came.
            return novos;
        }
        ListaObjetoPagEntregaView lope = new ListaObjetoPagEntregaView(SigepApp.getApplication().getMainFrame(), true,
                plpEdicao, comErro, mensagens, minimos, maximos, me, em);
        lope.setVisible(true);
        if (!Boolean.TRUE.equals(lope.getObjetosValidos())) {
            // null tells the caller the correction was not finished, which differs from an empty
            // list.
            return null;
        }
        // Corrected objects are appended after the valid ones, so the returned order can differ
        // from the input.
        validos.addAll(lope.getObjetos());
        return validos;
    }

    /**
     * All objects are saved in one transaction, so one failure rolls back the whole batch and
     * shows the error. Returns whether the commit happened.
     */
    private boolean gravaObjetos(List<ObjetoPostal> lista) {
        try {
            em.getTransaction().begin();
            for (ObjetoPostal obj : lista) {
                objetoPostalDAO.salva(obj);
            }
            em.getTransaction().commit();
            return true;
        } catch (Exception ex) {
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            MudaCorJptionPane.mudaCor("erro", "Houve um erro na gravação de Objetos Postais nesta PLP! Motivo: " + ex.getMessage(), TITULO_OBJETOS);
            return false;
        }
    }

    /**
     * Escolhe destinatários em ObjetoPostalView e cria um objeto postal por endereço, com os
     * valores do formulário.
     */
    private void adicionarDestinatarios() {
        if (!leFormulario()) {
            return;
        }
        Plp plp = plpEdicao;
        boolean valorUnico = Boolean.TRUE.equals(plp.getUsaValorACobrarUnico());
        boolean volumeUnico = Boolean.TRUE.equals(plp.getUsaVolumeUnico());
        ObjetoPostalView opv = new ObjetoPostalView(getFrame(), true, plp, objetos, ParametrosApi.ModoEdicao.ADICIONAR,
                valorUnico, valorUnico ? plp.getValorACobrarUnico() : 0, volumeUnico, volumeUnico ? plp.getVolumeUnico() : 1, em);
        opv.setVisible(true);
        // Nothing is created if the dialog was cancelled or returned no addresses.
        if (opv.modoRetorno != ParametrosApi.ModoRetorno.OK || opv.getListaEnderecos() == null || opv.getListaEnderecos().isEmpty()) {
            return;
        }
        // Numbering continues from the highest ordemPlp present; with orders 1, 2 and 5, the next
        // object gets 6.
        int ordem = 0;
        for (ObjetoPostal obj : objetos) {
            ordem = Math.max(ordem, obj.getOrdemPlp());
        }
        // The volume is the PLP's single volume or else 1; the form has no volume field.
        int volume = volumeUnico ? plp.getVolumeUnico() : 1;
        List<ObjetoPostal> novos = new ArrayList<ObjetoPostal>();
        for (Endereco endereco : opv.getListaEnderecos()) {
            ObjetoPostal obj = new ObjetoPostal(endereco, new ArrayList<Etiqueta>(), plp, fEmbalagem, volume,
                    fValorDeclarado, fValorACobrar, fNotaFiscal, new ArrayList<ServicoAdicional>(fServicos),
                    0, fDescricao, fPeso, fAltura, fLargura, fComprimento, plp.getServico(), false, false);
            // After construction, the form values are set again together with type, diameter,
            // cubage and the services sigla.
            aplicaFormulario(obj);
            obj.setOrdemPlp(++ordem);
            // Runs after every field has been set.
            obj.populaObjeto();
            novos.add(obj);
        }
        novos = validaPagamentoEntrega(novos, ParametrosApi.ModoEdicao.ADICIONAR);
        // A confirmation appears only if something was saved.
        if (novos != null && !novos.isEmpty() && gravaObjetos(novos)) {
            MudaCorJptionPane.mudaCor("confirma", novos.size() + " objeto(s) postal(is) incluído(s) na PLP " + plp.getId() + ".", TITULO_OBJETOS);
        }
        // The list is reloaded in every case, which also resets the form.
        carregaTabelaPlp(plp);
    }

    private void salvarObjeto() {
        // The same form values are applied to every selected object.
        int[] linhas = tabObjetos.getSelectedRows();
        if (linhas.length == 0) {
            MudaCorJptionPane.mudaCor("alerta", "Selecione os objetos postais a alterar.", TITULO_OBJETOS);
            return;
        }
        if (!leFormulario()) {
            return;
        }
        List<ObjetoPostal> alterados = new ArrayList<ObjetoPostal>();
        for (int linha : linhas) {
            ObjetoPostal obj = objetos.get(linha);
            aplicaFormulario(obj);
            alterados.add(obj);
        }
        List<ObjetoPostal> validos = validaPagamentoEntrega(alterados, ParametrosApi.ModoEdicao.ALTERAR);
        // When the correction was abandoned, the changes applied above are undone by refreshing
        // each object from the database.
        if (validos == null) {
            for (ObjetoPostal obj : alterados) {
                em.refresh(obj);
            }
        }
        if (validos != null && !validos.isEmpty() && gravaObjetos(validos)) {
            MudaCorJptionPane.mudaCor("confirma", "Objeto(s) postal(is) alterado(s) com sucesso.", TITULO_OBJETOS);
        }
        carregaTabelaPlp(plpEdicao);
    }

    private void excluirObjetos() {
        int[] linhas = tabObjetos.getSelectedRows();
        if (linhas.length == 0) {
            MudaCorJptionPane.mudaCor("alerta", "Selecione os objetos postais a excluir.", TITULO_OBJETOS);
            return;
        }
        if (MudaCorJptionPane.mudaCorQuestion("Esta ação irá excluir em definitivo os " + linhas.length
                + " objetos postais selecionados da PLP! Confirma a exclusão?", TITULO_OBJETOS) != JOptionPane.YES_OPTION) {
            return;
        }
        // All selected objects are removed in one transaction, so any failure keeps all of them.
        try {
            em.getTransaction().begin();
            for (int linha : linhas) {
                objetoPostalDAO.remove(objetos.get(linha));
            }
            em.getTransaction().commit();
        } catch (Exception ex) {
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            MudaCorJptionPane.mudaCor("erro", "Não foi possível excluir os objetos postais. Motivo: " + ex.getMessage(), TITULO_OBJETOS);
        }
        carregaTabelaPlp(plpEdicao);
    }

    private void excluirPorDestinatario() {
        ExcluiDestinatarioPlpView edv = new ExcluiDestinatarioPlpView(getFrame(), true);
        // The dialog receives the PLP before it is shown and does its own deletions; this panel
        // only reloads when the dialog reports OK.
        edv.ExclusaoDestinatarios(plpEdicao);
        edv.setVisible(true);
        if (edv.modoRetorno == ParametrosApi.ModoRetorno.OK) {
            carregaTabelaPlp(plpEdicao);
        }
    }

    private void excluirPorEmbalagem() {
        ExcluiEmbalagemPlpView eev = new ExcluiEmbalagemPlpView(getFrame(), true);
        eev.ExclusaoEmbalagens(plpEdicao);
        eev.setVisible(true);
        if (eev.modoRetorno == ParametrosApi.ModoRetorno.OK) {
            carregaTabelaPlp(plpEdicao);
        }
    }

    private void importarObjetos() {
        // The import receives the PLP and its service, and the list is reloaded whatever the
        // outcome.
        new ImportarPlpApp().importarMidia(plpEdicao.getServico(), plpEdicao);
        carregaTabelaPlp(plpEdicao);
    }

    // ------------------------------------------------------------------ fechamento

    /**
     * Converte a faixa devolvida pelo serviço de etiquetas ("primeira,última", cada uma com
     * prefixo de 2 letras, 8 dígitos e sufixo de 2 letras) na lista de etiquetas sem dígito
     * verificador, como Etiqueta.setNumero espera.
     */
    static List<String> geraNumerosEtiquetas(String faixa) {
        List<String> numeros = new ArrayList<String>();
        if (faixa == null || faixa.trim().isEmpty()) {
            return numeros;
        }
        String[] partes = faixa.split(",");
        // Spaces are removed, and only the first and last parts are used. For example
        // "AB12345678CD,AB12345680CD" gives AB12345678CD, AB12345679CD and AB12345680CD; empty
        // input gives an empty list.
        String inicial = partes[0].replace(" ", "").trim();
        String fim = partes[partes.length - 1].replace(" ", "").trim();
        // Prefix and suffix come from the first label only; the last label contributes just its
        // number.
        String prefixo = inicial.substring(0, 2);
        String sufixo = inicial.substring(inicial.length() - 2);
        long primeiro = Long.parseLong(inicial.substring(2, 10));
        long ultimo = Long.parseLong(fim.substring(2, 10));
        for (long n = primeiro; n <= ultimo; n++) {
            // Each number is padded on the left with "0" to 8 characters before the prefix and
            // suffix are added back.
            numeros.add(prefixo + Formatar.preencheEsquerda(String.valueOf(n), "0", 8) + sufixo);
        }
        return numeros;
    }

    /**
     * Fecha a PLP: valida-a nos Correios, obtém uma etiqueta por volume, gera e guarda o XML e o
     * envia pelo PlpDAO.fechar, que grava o número da PLP nos Correios e o status FECHADA. Se
     * algum passo falha, as etiquetas e o XML criados são desfeitos e a PLP continua aberta.
     */
    private void fecharPlp() {
        Plp plp = plpEdicao;
        if (objetos.isEmpty()) {
            MudaCorJptionPane.mudaCor("alerta", "A PLP não possui objetos postais.", TITULO);
            return;
        }
        if (MudaCorJptionPane.mudaCorQuestion("Confirma o fechamento da PLP " + plp.getId()
                + "? Depois de fechada ela não poderá mais ser alterada.", TITULO) != JOptionPane.YES_OPTION) {
            return;
        }
        DialogoAguarde da = new DialogoAguarde("Fechando a PLP junto aos Correios, aguarde...");
        // The wait dialog is shown before the network calls start.
        da.sopro();
        // CNPJ, contrato e código administrativo do cartão da PLP, seja qual for o que a importação gravou
        plp.populaCartaoPlp();
        EtiquetaDAO etiquetaDAO = new EtiquetaDAO(em);
        XmlPlpDAO xmlPlpDAO = new XmlPlpDAO(em);
        List<Etiqueta> etiquetas = new ArrayList<Etiqueta>();
        XmlPlp xmlPlp = null;
        try {
            String wsdl = SigepWebService.EnderecoWsdl();
            // Validation at the Correios comes first. If it throws, nothing has been created yet
            // and the catch has nothing to undo.
            new PlpController(SigepMapaBanco.getMapa()).validarPlp(plp, wsdl);

            // One label is needed per volume, not per object: objects with volumes 1, 2 and 3 need
            // 6 labels.
            int quantidade = plp.getQtdVolumesObjetos();
            String faixa = new EtiquetaController(SigepMapaBanco.getMapa()).getEtiquetas("C", plp.getCnpjCliente(),
                    plp.getServico().getId(), quantidade, wsdl);
            List<String> numeros = geraNumerosEtiquetas(faixa);
            // Fewer labels than volumes would make numeros.get fail inside the loop, so the
            // shortfall is reported before any write.
            if (numeros.size() < quantidade) {
                throw new Exception("O serviço dos Correios forneceu " + numeros.size() + " de " + quantidade + " etiquetas solicitadas.");
            }
            // Labels are committed in their own transaction, so the objects already hold them when
            // the XML is generated.
            em.getTransaction().begin();
            int i = 0;
            for (ObjetoPostal obj : objetos) {
                for (int volume = 1; volume <= obj.getVolume(); volume++) {
                    Etiqueta etiqueta = new Etiqueta(numeros.get(i++), volume);
                    etiqueta.setObjetoPostal(obj);
                    obj.getEtiquetas().add(etiqueta);
                    // Each created label is tracked so that desfazFechamento can remove it if a
                    // later step fails.
                    etiquetas.add(etiqueta);
                    etiquetaDAO.salva(etiqueta);
                }
            }
            em.getTransaction().commit();

            // Generated from the PLP whose objects now carry their labels.
            String xml = new GeraXmlSara().GeraXml(plp, true, em);
            xmlPlp = new XmlPlp();
            xmlPlp.setXml(xml.toCharArray());
            xmlPlp.setDataInclusao(new Date());
            em.getTransaction().begin();
            xmlPlpDAO.salva(xmlPlp);
            // The XML record is saved before the PLP is pointed at it, in the same transaction.
            plp.setArquivoXml(xmlPlp);
            plpDAO.salva(plp);
            em.getTransaction().commit();

            List<String> listaEtiquetas = new ArrayList<String>();
            for (Etiqueta etiqueta : etiquetas) {
                // The close call receives the label numbers in their form without the check digit.
                listaEtiquetas.add(etiqueta.getNumeroSemDigito());
            }
            // This is the last step. If it throws, the labels and XML already committed are
            // removed by desfazFechamento.
            plpDAO.fechar(plp, listaEtiquetas, wsdl);
            da.close();
            MudaCorJptionPane.mudaCor("confirma", "A PLP " + plp.getId() + " foi fechada com sucesso. Número da PLP nos Correios: "
                    + plp.getIdPlpMaster() + ".", TITULO);
        } catch (Exception ex) {
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            // The undo runs after the rollback, in a transaction of its own.
            desfazFechamento(plp, etiquetas, xmlPlp);
            da.close();
            MudaCorJptionPane.mudaCor("erro", "A PLP " + plp.getId() + " não foi fechada. Motivo: " + ex.getMessage(), TITULO);
        }
        // The list is reloaded either way, so the PLP shows its current status.
        carregaTabelaPlp(plp);
    }

    private void desfazFechamento(Plp plp, List<Etiqueta> etiquetas, XmlPlp xmlPlp) {
        try {
            em.getTransaction().begin();
            EtiquetaDAO etiquetaDAO = new EtiquetaDAO(em);
            for (Etiqueta etiqueta : etiquetas) {
                // The label leaves its object's collection even if it was never persisted, so the
                // in-memory object matches the database again.
                etiqueta.getObjetoPostal().getEtiquetas().remove(etiqueta);
                // Only persisted labels, those with an id, are deleted.
                if (etiqueta.getId() != null) {
                    etiquetaDAO.remove(etiqueta);
                }
            }
            if (xmlPlp != null && xmlPlp.getId() != null) {
                // The PLP's link is cleared and saved before the XML row is removed.
                plp.setArquivoXml(null);
                plpDAO.salva(plp);
                new XmlPlpDAO(em).remove(xmlPlp);
            }
            em.getTransaction().commit();
        } catch (Exception ex) {
            // A failure of the undo is only logged; the user sees the original error.
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
        }
    }

    // ------------------------------------------------------------------ impressão

    /**
     * Objetos escolhidos em SelecionaObjetoPostalView, ou null se a escolha foi cancelada.
     */
    private SelecionaObjetoPostalView selecionaObjetos(String tipo) throws Exception {
        SelecionaObjetoPostalView sop = new SelecionaObjetoPostalView(getFrame(), true, plpEdicao, tipo, em);
        sop.setVisible(true);
        // A cancelled dialog and a confirmed but empty selection are both reported as null.
        if (sop.modoRetorno != ParametrosApi.ModoRetorno.OK || sop.getObjetosPostaisSelecionados().isEmpty()) {
            return null;
        }
        return sop;
    }

    private void marcaImpressos(List<ObjetoPostal> impressos, boolean ar) {
        try {
            em.getTransaction().begin();
            for (ObjetoPostal obj : impressos) {
                // ar chooses which flag is set: the AR flag or the label-printed flag.
                if (ar) {
                    obj.setARImpresso(true);
                } else {
                    obj.setRotuloImpresso(true);
                }
                objetoPostalDAO.salva(obj);
            }
            em.getTransaction().commit();
        } catch (Exception ex) {
            // A failure to record the flags is only logged, since the print has already happened.
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
        }
    }

    /**
     * Imprime um dos relatórios da PLP fechada pelos métodos de report.Relatorio.
     */
    private void imprime(String tipo) {
        Plp plp = plpEdicao;
        Relatorio relatorio = new Relatorio(em);
        try {
            // The three per-object reports first ask which objects to print. AR passes "AR" to the
            // selection dialog; the others pass an empty type.
            if ("Rotulo".equals(tipo) || "Envelope".equals(tipo) || "AR".equals(tipo)) {
                SelecionaObjetoPostalView sop = selecionaObjetos("AR".equals(tipo) ? "AR" : "");
                if (sop == null) {
                    return;
                }
                List<ObjetoPostal> selecionados = sop.getObjetosPostaisSelecionados();
                if ("Rotulo".equals(tipo)) {
                    // Labels are flagged as printed only when the report call returns true. AR
                    // objects are flagged whenever the AR call returns normally, and envelopes are
                    // never flagged.
                    if (relatorio.imprimeRotuloReport(plp, "Rotulo", selecionados)) {
                        marcaImpressos(selecionados, false);
                    }
                } else if ("Envelope".equals(tipo)) {
                    relatorio.imprimeEnvelopeReport(plp, "Envelope", selecionados);
                } else {
                    relatorio.imprimeARReport(plp, "AR", sop, selecionados, false);
                    marcaImpressos(selecionados, true);
                }
            } else if ("Plp".equals(tipo)) {
                relatorio.imprimePlpReport(plp, "Plp");
            } else if ("Plp_voucher".equals(tipo)) {
                ArrayList<Servico> servicos = new ArrayList<Servico>();
                List<String> numeros = new ArrayList<String>();
                for (ObjetoPostal obj : objetos) {
                    // An object without its own service counts under the PLP's service, and each
                    // service is listed once.
                    Servico s = obj.getServico() == null ? plp.getServico() : obj.getServico();
                    if (!servicos.contains(s)) {
                        servicos.add(s);
                    }
                    for (Etiqueta etiqueta : obj.getEtiquetas()) {
                        // Every label of every object is gathered, trimmed, for the totals.
                        numeros.add(etiqueta.getNumero().trim());
                    }
                }
                relatorio.imprimePlpReport(plp, "Plp_voucher", servicos, TotalizadorPLP.GeraTotalizador(numeros));
            } else if ("CartaSimples".equals(tipo)) {
                // A lista traz a data de postagem; sem uma escolhida, vale a do fechamento, como no envelope.
                if (plp.getDataPostagem() == null && plp.getArquivoXml() != null) {
                    plp.setDataPostagem(plp.getArquivoXml().getDataInclusao());
                }
                relatorio.imprimePlpReportCartaSimples(plp, "CartaSimples");
            } else if ("IdentificacaoLR".equals(tipo)) {
                // Only reverse-logistics objects count; with none, nothing is printed.
                int quantidade = plp.getObjetosPostaisComLR().size();
                if (quantidade == 0) {
                    MudaCorJptionPane.mudaCor("alerta", "A PLP não possui objetos de logística reversa.", "Impressão");
                    return;
                }
                relatorio.imprimeIdentificacaoLR("IdentificacaoLR", quantidade);
            }
        } catch (Exception ex) {
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", ex.getMessage(), "Impressão");
        }
        // Reloads after any print, so the printed flags show up.
        carregaTabelaPlp(plp);
    }

    // ------------------------------------------------------------------ XML da PLP

    private void xmlEnviado() {
        XmlPlp arquivo = plpEdicao.getArquivoXml();
        // Both the XmlPlp record and its content are required.
        if (arquivo == null || arquivo.getXml() == null) {
            MudaCorJptionPane.mudaCor("alerta", "A PLP não possui XML gravado.", "XML da PLP");
            return;
        }
        // The char array is shown as text in a read-only area that wraps its lines.
        JTextArea area = new JTextArea(String.valueOf(arquivo.getXml()), 30, 90);
        area.setEditable(false);
        area.setLineWrap(true);
        JDialog dialogo = new JDialog(getFrame(), "XML enviado da PLP " + plpEdicao.getId(), true);
        dialogo.getContentPane().add(new JScrollPane(area));
        dialogo.pack();
        dialogo.setLocationRelativeTo(null);
        dialogo.setVisible(true);
        // Disposed once the modal dialog closes.
        dialogo.dispose();
    }

    /**
     * Busca nos Correios o XML da PLP com os dados da postagem, guarda-o como retorno da PLP
     * (lido pela exportação), passa a situação de cada objeto (pela etiqueta) e a data de postagem
     * aos objetos e à PLP, e o mostra em ObjetoPostalSaraView.
     */
    private void xmlRetornado() {
        Plp plp = plpEdicao;
        DialogoAguarde da = new DialogoAguarde("Consultando o XML da PLP nos Correios, aguarde...");
        da.sopro();
        try {
            String xml = new PlpController(SigepMapaBanco.getMapa()).recuperarXml(plp, SigepWebService.EnderecoWsdl());
            // An empty answer stops here, before any write.
            if (xml == null || xml.trim().isEmpty()) {
                da.close();
                MudaCorJptionPane.mudaCor("alerta", "O serviço dos Correios não retornou o XML da PLP.", "XML da PLP");
                return;
            }
            // Parsed before the transaction begins, so malformed XML leaves the data untouched.
            CorreiosLog correiosLog = new ExportacaoPLP().criaObjetosXML(xml);
            em.getTransaction().begin();
            // The returned XML is stored only when the PLP already has its sent XML record.
            if (plp.getArquivoXml() != null) {
                plp.getArquivoXml().setXml_retorno(xml.toCharArray());
                new XmlPlpDAO(em).salva(plp.getArquivoXml());
            }
            for (br.com.cyralin.bsb.sigep.plp.xml.model.ObjetoPostal o : correiosLog.getObjetos_postais()) {
                for (ObjetoPostal obj : objetos) {
                    for (Etiqueta etiqueta : obj.getEtiquetas()) {
                        // Labels are compared with spaces removed on both sides, and every object
                        // holding a matching label gets that entry's status.
                        if (etiqueta.getNumero().replace(" ", "").equals(o.getNumero_etiqueta().replace(" ", ""))) {
                            obj.setStatus(o.getStatusEnum());
                            objetoPostalDAO.salva(obj);
                            if (o.getData_postagem_sara() != null && !o.getData_postagem_sara().trim().isEmpty()) {
                                // Each matching entry that has a posting date overwrites the PLP's
                                // date, so the last one found wins.
                                plp.setDataPostagem(Calendario.retornarDate(o.getData_postagem_sara_Brasil()));
                            }
                        }
                    }
                }
            }
            // The PLP is saved once, after all the objects.
            plpDAO.salva(plp);
            em.getTransaction().commit();
            da.close();
            // The view is shown after the commit and after the wait dialog has closed.
            new ObjetoPostalSaraView(getFrame(), true, correiosLog).setVisible(true);
        } catch (Exception ex) {
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            da.close();
            MudaCorJptionPane.mudaCor("erro", "Não foi possível obter o XML da PLP. Motivo: " + ex.getMessage(), "XML da PLP");
        }
    }

    /**
     * Mostra o objeto selecionado como consta no XML da PLP fechada: o retornado pelos Correios
     * quando já consultado, senão o enviado.
     */
    private void detalheObjeto() {
        int linha = tabObjetos.getSelectedRow();
        if (linha < 0) {
            MudaCorJptionPane.mudaCor("alerta", "Selecione um objeto postal.", TITULO_OBJETOS);
            return;
        }
        ObjetoPostal obj = objetos.get(linha);
        XmlPlp arquivo = plpEdicao.getArquivoXml();
        // The lookup needs the object to have a label and the PLP to have a sent XML.
        if (obj.getEtiquetas() == null || obj.getEtiquetas().isEmpty() || arquivo == null || arquivo.getXml() == null) {
            MudaCorJptionPane.mudaCor("alerta", "O objeto postal não possui etiqueta ou a PLP não possui XML gravado.", TITULO_OBJETOS);
            return;
        }
        // Only the object's first label is searched for, with its spaces removed.
        String etiqueta = obj.getEtiquetas().iterator().next().getNumero().replace(" ", "");
        try {
            // Prefers the XML returned by the Correios, which xmlRetornado stores, and otherwise
            // uses the sent one.
            char[] conteudo = arquivo.getXml_retorno() != null ? arquivo.getXml_retorno() : arquivo.getXml();
            CorreiosLog correiosLog = new ExportacaoPLP().criaObjetosXML(new String(conteudo));
            for (br.com.cyralin.bsb.sigep.plp.xml.model.ObjetoPostal o : correiosLog.getObjetos_postais()) {
                // Stops at the first entry with the same label.
                if (o.getNumero_etiqueta() != null && o.getNumero_etiqueta().replace(" ", "").equals(etiqueta)) {
                    new ObjetoPostalDetalheView(getFrame(), true, o).setVisible(true);
                    return;
                }
            }
            MudaCorJptionPane.mudaCor("alerta", "O objeto " + etiqueta + " não foi encontrado no XML da PLP.", TITULO_OBJETOS);
        } catch (Exception ex) {
            Logger.getLogger(PlpView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Não foi possível ler o XML da PLP. Motivo: " + ex.getMessage(), TITULO_OBJETOS);
        }
    }

    // ------------------------------------------------------------------ componentes

    private void adiciona(JPanel painel, Component componente, int x, int y, int largura) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = largura;
        gbc.anchor = GridBagConstraints.WEST;
        // Labels, checkboxes and buttons keep their natural size, while other components stretch
        // across their cells.
        gbc.fill = (componente instanceof JLabel || componente instanceof JCheckBox || componente instanceof JButton)
                ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 4, 2, 4);
        painel.add(componente, gbc);
    }

    private JButton botao(String texto, String nome, java.awt.event.ActionListener acao) {
        JButton botao = new JButton(texto);
        botao.setName(nome); // NOI18N
        botao.addActionListener(acao);
        return botao;
    }

    /**
     * xml selects between the two menus. When false, tipo goes to imprime; when true, "enviado"
     * opens the sent XML and any other value opens the returned XML.
     */
    private JMenuItem item(JPopupMenu menu, String texto, final String tipo, final boolean xml) {
        JMenuItem item = new JMenuItem(texto);
        item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (!xml) {
                    imprime(tipo);
                } else if ("enviado".equals(tipo)) {
                    xmlEnviado();
                } else {
                    xmlRetornado();
                }
            }
        });
        menu.add(item);
        return item;
    }

    private void initComponents() {
        setName("Form"); // NOI18N
        setLayout(new BorderLayout());

        // Lista de PLPs
        tabPlp = new JTable();
        tabPlp.setName("tabPlp"); // NOI18N
        tabPlp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabPlp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Ignores intermediate events, changes made by code under carregando, and any
                // change while the header is being edited.
                if (e.getValueIsAdjusting() || carregando || emEdicao()) {
                    return;
                }
                int linha = tabPlp.getSelectedRow();
                if (linha >= 0 && linha < plps.size()) {
                    selecionaPlp(plps.get(linha));
                }
            }
        });
        scpPlps = new JScrollPane(tabPlp);
        scpPlps.setPreferredSize(new Dimension(900, 130));
        btnNovaPlp = botao("Nova", "btnNovaPlp", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                novaPlp();
            }
        });
        btnAlterarPlp = botao("Alterar", "btnAlterarPlp", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alterarPlp();
            }
        });
        btnExcluirPlp = botao("Excluir", "btnExcluirPlp", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                excluirPlp();
            }
        });
        btnFecharPlp = botao("Fechar PLP", "btnFecharPlp", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fecharPlp();
            }
        });
        popImprimir = new JPopupMenu();
        item(popImprimir, "Rótulos (etiquetas)", "Rotulo", false);
        item(popImprimir, "Lista de postagem (PLP)", "Plp", false);
        item(popImprimir, "Comprovante da PLP (voucher)", "Plp_voucher", false);
        item(popImprimir, "Aviso de recebimento (AR)", "AR", false);
        item(popImprimir, "Envelopes", "Envelope", false);
        item(popImprimir, "Carta simples", "CartaSimples", false);
        item(popImprimir, "Identificação de logística reversa", "IdentificacaoLR", false);
        btnImprimir = botao("Imprimir", "btnImprimir", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Opens the menu just below the button.
                popImprimir.show(btnImprimir, 0, btnImprimir.getHeight());
            }
        });
        popXml = new JPopupMenu();
        item(popXml, "XML enviado", "enviado", true);
        item(popXml, "XML retornado pelos Correios", "retornado", true);
        btnXml = botao("XML", "btnXml", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popXml.show(btnXml, 0, btnXml.getHeight());
            }
        });
        btnSair = botao("Sair", "btnSair", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSairActionPerformed(evt);
            }
        });
        JPanel pnlBotoesPlp = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (JButton b : new JButton[]{btnNovaPlp, btnAlterarPlp, btnExcluirPlp, btnFecharPlp, btnImprimir, btnXml, btnSair}) {
            pnlBotoesPlp.add(b);
        }
        JPanel pnlPlps = new JPanel(new BorderLayout());
        pnlPlps.setBorder(BorderFactory.createTitledBorder("PLPs"));
        pnlPlps.add(scpPlps, BorderLayout.CENTER);
        pnlPlps.add(pnlBotoesPlp, BorderLayout.SOUTH);

        // Cabeçalho da PLP
        cbCartao = new JComboBox();
        cbCartao.setName("cbCartao"); // NOI18N
        cbCartao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // When the user picks a card, its services are reloaded and the postage unit
                // chosen for the previous card is cleared.
                if (!carregando) {
                    carregaServicos((CartaoPostagem) cbCartao.getSelectedItem());
                    unidadePostagem = null;
                    txtUnidadePostagem.setText("");
                }
            }
        });
        cbServico = new JComboBox();
        cbServico.setName("cbServico"); // NOI18N
        txtUnidadePostagem = new JTextField(20);
        txtUnidadePostagem.setName("txtUnidadePostagem"); // NOI18N
        txtUnidadePostagem.setEditable(false);
        btnUnidadePostagem = botao("Selecionar...", "btnUnidadePostagem", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selecionarUnidadePostagem();
            }
        });
        cbRemetente = new JComboBox();
        cbRemetente.setName("cbRemetente"); // NOI18N
        cbRemetente.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Object rotulo = value;
                if (value instanceof Endereco) {
                    Endereco e = (Endereco) value;
                    // Shows "name - street, number - city/UF", for example "Loja - Rua A, 10 -
                    // Cidade/UF"; the name part is dropped when there is no person.
                    rotulo = (e.getPessoa() == null ? "" : texto(e.getPessoa().getNome()) + " - ")
                            + texto(e.getLogradouro()) + ", " + texto(e.getNumero()) + " - " + texto(e.getCidade()) + "/" + texto(e.getUf());
                }
                return super.getListCellRendererComponent(list, rotulo, index, isSelected, cellHasFocus);
            }
        });
        // The three checkboxes that own a field share this listener, so toggling one enables or
        // disables its field at once.
        java.awt.event.ActionListener opcoes = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                atualizaBotoes();
            }
        };
        ckbEmbalagemPreCadastrada = new JCheckBox("Usa embalagem pré-cadastrada");
        ckbEmbalagemPreCadastrada.setName("ckbEmbalagemPreCadastrada"); // NOI18N
        ckbEmbalagemUnica = new JCheckBox("Embalagem única:");
        ckbEmbalagemUnica.setName("ckbEmbalagemUnica"); // NOI18N
        ckbEmbalagemUnica.addActionListener(opcoes);
        cbEmbalagemUnica = new JComboBox();
        cbEmbalagemUnica.setName("cbEmbalagemUnica"); // NOI18N
        ckbValorACobrarUnico = new JCheckBox("Valor a cobrar único:");
        ckbValorACobrarUnico.setName("ckbValorACobrarUnico"); // NOI18N
        ckbValorACobrarUnico.addActionListener(opcoes);
        txtValorACobrarUnico = new JTextField(8);
        txtValorACobrarUnico.setName("txtValorACobrarUnico"); // NOI18N
        ckbVolumeUnico = new JCheckBox("Volume único:");
        ckbVolumeUnico.setName("ckbVolumeUnico"); // NOI18N
        ckbVolumeUnico.addActionListener(opcoes);
        txtVolumeUnico = new JTextField(4);
        txtVolumeUnico.setName("txtVolumeUnico"); // NOI18N
        ckbInformaNF = new JCheckBox("Informa nota fiscal");
        ckbInformaNF.setName("ckbInformaNF"); // NOI18N
        btnSalvarPlp = botao("Salvar", "btnSalvarPlp", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salvarPlp();
            }
        });
        btnCancelarPlp = botao("Cancelar", "btnCancelarPlp", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelarPlp();
            }
        });
        JPanel pnlDadosPlp = new JPanel(new GridBagLayout());
        pnlDadosPlp.setBorder(BorderFactory.createTitledBorder("Dados da PLP"));
        adiciona(pnlDadosPlp, new JLabel("Cartão de postagem:"), 0, 0, 1);
        adiciona(pnlDadosPlp, cbCartao, 1, 0, 2);
        adiciona(pnlDadosPlp, new JLabel("Serviço:"), 3, 0, 1);
        adiciona(pnlDadosPlp, cbServico, 4, 0, 3);
        adiciona(pnlDadosPlp, new JLabel("Unidade de postagem:"), 0, 1, 1);
        adiciona(pnlDadosPlp, txtUnidadePostagem, 1, 1, 1);
        adiciona(pnlDadosPlp, btnUnidadePostagem, 2, 1, 1);
        adiciona(pnlDadosPlp, new JLabel("Remetente:"), 3, 1, 1);
        adiciona(pnlDadosPlp, cbRemetente, 4, 1, 3);
        adiciona(pnlDadosPlp, ckbEmbalagemPreCadastrada, 0, 2, 1);
        adiciona(pnlDadosPlp, ckbEmbalagemUnica, 1, 2, 1);
        adiciona(pnlDadosPlp, cbEmbalagemUnica, 2, 2, 2);
        adiciona(pnlDadosPlp, ckbInformaNF, 4, 2, 1);
        adiciona(pnlDadosPlp, ckbValorACobrarUnico, 0, 3, 1);
        adiciona(pnlDadosPlp, txtValorACobrarUnico, 1, 3, 1);
        adiciona(pnlDadosPlp, ckbVolumeUnico, 2, 3, 1);
        adiciona(pnlDadosPlp, txtVolumeUnico, 3, 3, 1);
        adiciona(pnlDadosPlp, btnSalvarPlp, 5, 3, 1);
        adiciona(pnlDadosPlp, btnCancelarPlp, 6, 3, 1);

        JPanel pnlTopo = new JPanel();
        pnlTopo.setLayout(new BoxLayout(pnlTopo, BoxLayout.Y_AXIS));
        pnlTopo.add(pnlPlps);
        pnlTopo.add(pnlDadosPlp);

        // Formulário e lista de objetos
        cbEmbalagem = new JComboBox();
        cbEmbalagem.setName("cbEmbalagem"); // NOI18N
        // A package the user picks copies its data into the form; the listener is muted while code
        // fills the combo.
        cbEmbalagem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (!carregando) {
                    preencheEmbalagem((Embalagem) cbEmbalagem.getSelectedItem());
                }
            }
        });
        cbTipoEmbalagem = new JComboBox(ParametrosApi.TipoEmbalagem.values());
        cbTipoEmbalagem.setName("cbTipoEmbalagem"); // NOI18N
        txtDescricao = new JTextField(20);
        txtDescricao.setName("txtDescricao"); // NOI18N
        txtPeso = new JTextField(6);
        txtPeso.setName("txtPeso"); // NOI18N
        txtAltura = new JTextField(5);
        txtAltura.setName("txtAltura"); // NOI18N
        txtLargura = new JTextField(5);
        txtLargura.setName("txtLargura"); // NOI18N
        txtComprimento = new JTextField(5);
        txtComprimento.setName("txtComprimento"); // NOI18N
        txtNotaFiscal = new JTextField(9);
        txtNotaFiscal.setName("txtNotaFiscal"); // NOI18N
        lblValorACobrar = new JLabel("Valor a cobrar:");
        txtValorACobrar = new JTextField(8);
        txtValorACobrar.setName("txtValorACobrar"); // NOI18N
        // On every key release, the configuration gets the typed weight and value and the buttons
        // are re-evaluated.
        java.awt.event.KeyAdapter valores = new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                atualizaConfiguracaoValores();
                atualizaBotoes();
            }
        };
        txtPeso.addKeyListener(valores);
        txtValorACobrar.addKeyListener(valores);
        JPanel pnlDadosObjeto = new JPanel(new GridBagLayout());
        adiciona(pnlDadosObjeto, new JLabel("Embalagem:"), 0, 0, 1);
        adiciona(pnlDadosObjeto, cbEmbalagem, 1, 0, 3);
        adiciona(pnlDadosObjeto, new JLabel("Tipo:"), 4, 0, 1);
        adiciona(pnlDadosObjeto, cbTipoEmbalagem, 5, 0, 3);
        adiciona(pnlDadosObjeto, new JLabel("Descrição:"), 0, 1, 1);
        adiciona(pnlDadosObjeto, txtDescricao, 1, 1, 7);
        adiciona(pnlDadosObjeto, new JLabel("Peso (g):"), 0, 2, 1);
        adiciona(pnlDadosObjeto, txtPeso, 1, 2, 1);
        adiciona(pnlDadosObjeto, new JLabel("Altura (cm):"), 2, 2, 1);
        adiciona(pnlDadosObjeto, txtAltura, 3, 2, 1);
        adiciona(pnlDadosObjeto, new JLabel("Largura (cm):"), 4, 2, 1);
        adiciona(pnlDadosObjeto, txtLargura, 5, 2, 1);
        adiciona(pnlDadosObjeto, new JLabel("Comprimento (cm):"), 6, 2, 1);
        adiciona(pnlDadosObjeto, txtComprimento, 7, 2, 1);
        adiciona(pnlDadosObjeto, new JLabel("Nota fiscal:"), 0, 3, 1);
        adiciona(pnlDadosObjeto, txtNotaFiscal, 1, 3, 1);
        adiciona(pnlDadosObjeto, lblValorACobrar, 2, 3, 1);
        adiciona(pnlDadosObjeto, txtValorACobrar, 3, 3, 1);
        pnlServicosAdicionais = new JPanel(new BorderLayout());
        pnlServicosAdicionais.setBorder(BorderFactory.createTitledBorder("Serviços adicionais"));
        pnlServicosAdicionais.setPreferredSize(new Dimension(450, 160));
        JPanel pnlFormulario = new JPanel(new BorderLayout());
        pnlFormulario.add(pnlDadosObjeto, BorderLayout.WEST);
        pnlFormulario.add(pnlServicosAdicionais, BorderLayout.CENTER);

        tabObjetos = new JTable();
        tabObjetos.setName("tabObjetos"); // NOI18N
        tabObjetos.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Only a single selected row fills the form. A multiple selection keeps the form as it is,
        // so salvarObjeto applies the current values to every selected row.
        tabObjetos.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting() || carregando || configuracao == null) {
                    return;
                }
                int linha = tabObjetos.getSelectedRow();
                if (tabObjetos.getSelectedRowCount() == 1 && linha < objetos.size()) {
                    preencheObjeto(objetos.get(linha));
                }
            }
        });
        scpObjetos = new JScrollPane(tabObjetos);
        scpObjetos.setPreferredSize(new Dimension(900, 150));
        btnBuscaAvancada = botao("Adicionar Destinatários", "btnBuscaAvancada", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                adicionarDestinatarios();
            }
        });
        btnImportar = botao("Importar Objetos", "btnImportar", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importarObjetos();
            }
        });
        btnSalvarObjeto = botao("Salvar Objeto", "btnSalvarObjeto", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salvarObjeto();
            }
        });
        btnExcluirObjeto = botao("Excluir Objeto", "btnExcluirObjeto", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                excluirObjetos();
            }
        });
        btnExcluirDestinatarios = botao("Excluir por Destinatário", "btnExcluirDestinatarios", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                excluirPorDestinatario();
            }
        });
        btnExcluirEmbalagens = botao("Excluir por Embalagem", "btnExcluirEmbalagens", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                excluirPorEmbalagem();
            }
        });
        btnDetalhe = botao("Detalhe", "btnDetalhe", new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                detalheObjeto();
            }
        });
        JPanel pnlBotoesObjeto = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (JButton b : new JButton[]{btnBuscaAvancada, btnImportar, btnSalvarObjeto, btnExcluirObjeto,
            btnExcluirDestinatarios, btnExcluirEmbalagens, btnDetalhe}) {
            pnlBotoesObjeto.add(b);
        }
        JPanel pnlObjetos = new JPanel(new BorderLayout());
        pnlObjetos.setBorder(BorderFactory.createTitledBorder("Objetos postais"));
        pnlObjetos.add(pnlFormulario, BorderLayout.NORTH);
        pnlObjetos.add(scpObjetos, BorderLayout.CENTER);
        pnlObjetos.add(pnlBotoesObjeto, BorderLayout.SOUTH);

        add(pnlTopo, BorderLayout.NORTH);
        add(pnlObjetos, BorderLayout.CENTER);
    }

    private void btnSairActionPerformed(java.awt.event.ActionEvent evt) {
        // Removes the panel and forgets the instance, so reopening the screen builds a new panel
        // with fresh data.
        collectionPanel.remove(this);
        anulaInstanciaPlp();
    }

    // Variables declaration
    private JButton btnAlterarPlp;
    private JButton btnBuscaAvancada;
    private JButton btnCancelarPlp;
    private JButton btnDetalhe;
    private JButton btnExcluirDestinatarios;
    private JButton btnExcluirEmbalagens;
    private JButton btnExcluirObjeto;
    private JButton btnExcluirPlp;
    private JButton btnFecharPlp;
    private JButton btnImportar;
    private JButton btnImprimir;
    private JButton btnNovaPlp;
    private JButton btnSair;
    private JButton btnSalvarObjeto;
    private JButton btnSalvarPlp;
    private JButton btnUnidadePostagem;
    private JButton btnXml;
    private JComboBox cbCartao;
    private JComboBox cbEmbalagem;
    private JComboBox cbEmbalagemUnica;
    private JComboBox cbRemetente;
    private JComboBox cbServico;
    private JComboBox cbTipoEmbalagem;
    private JCheckBox ckbEmbalagemPreCadastrada;
    private JCheckBox ckbEmbalagemUnica;
    private JCheckBox ckbInformaNF;
    private JCheckBox ckbValorACobrarUnico;
    private JCheckBox ckbVolumeUnico;
    private JLabel lblValorACobrar;
    private JPanel pnlServicosAdicionais;
    private JPopupMenu popImprimir;
    private JPopupMenu popXml;
    private JScrollPane scpObjetos;
    private JScrollPane scpPlps;
    private JTable tabObjetos;
    private JTable tabPlp;
    private JTextField txtAltura;
    private JTextField txtComprimento;
    private JTextField txtDescricao;
    private JTextField txtLargura;
    private JTextField txtNotaFiscal;
    private JTextField txtPeso;
    private JTextField txtUnidadePostagem;
    private JTextField txtValorACobrar;
    private JTextField txtValorACobrarUnico;
    private JTextField txtVolumeUnico;
    // End of variables declaration
}

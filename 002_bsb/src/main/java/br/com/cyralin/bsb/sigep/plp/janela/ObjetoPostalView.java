/*
 * Shows a modal dialog that loads recipient people from the database into a checkbox table, lets
 * the user narrow the list through a search dialog, mark or unmark every row, and then returns the
 * principal addresses of the marked rows. carregaTabDestinatario builds a query from a filter
 * string and a parameter map, runs it through PessoaDAO, and prunes the result. It then fills the
 * parallel list of principal addresses, and carregaDestinatarios turns the people into a table
 * model whose layout depends on the edited Plp's informaNF flag. gerarObjetosPostais maps the
 * checked rows onto those addresses and sets modoRetorno to OK; the caller reads modoRetorno and
 * getListaEnderecos after the dialog hides. The inner cell editor checks typed charge values,
 * volumes and invoice numbers against the single-value flags and defaults that the constructor
 * stores.
 */
package br.com.cyralin.bsb.sigep.plp.janela;

import br.com.cyralin.bsb.sigep.banco.dao.PessoaDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.parametros.ParametrosServico;
import br.com.cyralin.bsb.sigep.pesquisa.Pesquisa;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.jdesktop.application.Action;

public class ObjetoPostalView extends javax.swing.JDialog {

    /**
     * Public so the caller can read it after the dialog closes; gerarObjetosPostais sets it to
     * SALVO.
     */
    public ParametrosApi.ModoEdicao modoEdicao = ParametrosApi.ModoEdicao.ADICIONAR;
    /**
     * Stays CANCELAR unless gerarObjetosPostais runs, so closing the window or pressing cancel
     * both leave the caller with CANCELAR.
     */
    public ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    /**
     * Supplies the informaNF flag that picks the table layout and the invoice rule, and the
     * service code used in the charge value range check. It must be non-null before any table
     * load.
     */
    private Plp plpEdicao = null;
    private SessaoLogin sl = SessaoLogin.getInstancia();
    /**
     * Column 0 has an empty header so the Boolean checkbox column shows no label. Both header
     * arrays hold four entries, so every model built from them has columns 0 to 3.
     */
    private String[] tabDestinatarioDescricaoNF = {"", // coluna 0 - Para ser usada a caixa de selecao como primeira coluna
        "Nome",
        "CPF/CNPJ",
        "Endereço"};
    private String[] tabDestinatarioDescricao = {"", // coluna 0 - Para ser usada a caixa de selecao como primeira coluna
        "Nome",
        "CPF/CNPJ",
        "Endereço"};
    /**
     * Rebuilt on every load; the JTable is pointed at the new instance each time.
     */
    private DefaultTableModel dtm;
    /**
     * Kept in step with enderecosDestinatarios: entry i of that list is the principal address of
     * entry i here, and gerarObjetosPostais relies on this by position.
     */
    private List<Pessoa> destinatarios;
    private List<Endereco> enderecosDestinatarios;
    /**
     * Query fragment that follows the alias o. It keeps active people of the requested type, joins
     * only principal addresses, and admits public people or those linked to or created by the
     * logged-in login. The parameter values travel in mapaD. getDestinatarioPesquisa removes the
     * trailing id clause by exact text match, so its spacing must stay as written.
     */
    private String whereD = " left outer join o.enderecos          as p "
            + " left outer join o.usuarios           as q "
            + " left outer join o.grupoDestinatarios as r "
            + " left outer join o.usuarioCriador     as s "
            + " where o.tipoPessoa = :tPessoa "
            + " and o.ativo = true "
            + " and p.principal = true "
            + " and (o.publico = true OR q.login = :tUsuarioLogin OR s.login = :tUsuarioLogin ) "
            + "  and o.id = 0 ";
    /**
     * Active filter: reset to whereD on a plain load, replaced by the search dialog's filter after
     * a search.
     */
    private String wherePesquisaD = "";
    private String whereE = "  ";
    /**
     * Parameter map for the active filter. A plain load clears it, and a search replaces it with
     * the dialog's own map.
     */
    private Map<String, Object> mapaD = new HashMap();
    private Pesquisa objPesquisa;
    private Pesquisa destPesquisa;
    private EntityManager em;
    /**
     * When true, volumeUnico is the value that volume cells fall back to on reset; otherwise they
     * fall back to 0.
     */
    private Boolean indVolumeUnico = false;
    /**
     * When true, valorACobrarUnico is the fallback for charge value cells, and isCellEditable no
     * longer makes column 3 editable.
     */
    private Boolean indValorACobrarUnico = false;
    private double valorACobrarUnico = 0;
    private int volumeUnico = 1;
    /**
     * Null until gerarObjetosPostais fills it.
     */
    private List<Endereco> listaEnderecos;

    public ObjetoPostalView(Frame parent, boolean modal, Plp plp, List<ObjetoPostal> itensPostagemEdicao,
            ParametrosApi.ModoEdicao me, Boolean indValCobUnico, double valCob, Boolean indVolUnico, int vol, EntityManager em) {
        // initComponents must run before setLarguraColunasTabela, because the widths are set on
        // the four columns of the placeholder model it installs. No rows are loaded here; the
        // table stays empty until a search.
        super(parent, modal);
        initComponents();
        this.em = em;
        this.plpEdicao = plp;
        this.modoEdicao = me;
        this.indValorACobrarUnico = indValCobUnico;
        this.valorACobrarUnico = valCob;
        this.indVolumeUnico = indVolUnico;
        this.volumeUnico = vol;
        setLocationRelativeTo(null);
        setLarguraColunasTabela();
    }

    /**
     * With ePesquisa false, the filter and its parameters are reset to the base filter. With
     * ePesquisa true, the filter and map chosen in the search dialog are used as they stand.
     */
    private void carregaTabDestinatario(Boolean ePesquisa) {
        if (!ePesquisa) {
            mapaD.clear();
            wherePesquisaD = whereD;
        }
        // Written on both paths, so a search map also carries the recipient type under the key
        // "tpessoa".
        mapaD.put("tpessoa", ParametrosApi.TipoPessoa.Destinatario);
        PessoaDAO pessoaDAO = new PessoaDAO(this.em);
        // Rows come back ordered by name, then by CPF/CNPJ.
        this.destinatarios = pessoaDAO.listaPessoasFiltro(wherePesquisaD, " order by o.nome, o.cnpjCpf ", true, mapaD);
        // A null result becomes an empty list so the size checks and loops below never see null.
        if (this.destinatarios == null) {
            destinatarios = new ArrayList<>();
        }
        if (ePesquisa) {
            if (destinatarios != null && destinatarios.isEmpty()) {
                MudaCorJptionPane.mudaCor("alerta", "Não foi retornado nenhum Destinatário.", "Busca Destinatários");
            } else {
                // Iterates over a copy so that removing from destinatarios inside the loop does
                // not disturb the iteration. A person failing both tests is removed twice; the
                // second remove simply finds nothing.
                List<Pessoa> listaDestinatarios = new ArrayList<>();
                for (Pessoa dest : destinatarios) {
                    listaDestinatarios.add(dest);
                }
                // Non-administrators also lose non-public people created by another user.
                // Administrators only lose inactive people.
                if (SessaoLogin.getInstancia().getUsuarioLogado().getTipoUsuario() != ParametrosApi.TipoUsuario.Administrador) {
                    for (Pessoa dest : listaDestinatarios) {
                        if (!dest.isPublico()
                                && !dest.getUsuarioCriador().getId().equals(SessaoLogin.getInstancia().getUsuarioLogado().getId())) {
                            destinatarios.remove(dest);
                        }
                        if (!dest.isAtivo()) {
                            destinatarios.remove(dest);
                        }
                    }
                } else {
                    for (Pessoa dest : listaDestinatarios) {
                        if (!dest.isAtivo()) {
                            destinatarios.remove(dest);
                        }
                    }
                }
            }
        }
        // Above 1000 rows the user is asked whether to refine the search. For example, with 1500
        // rows an answer of index 0 empties the list, so the table shows nothing until a narrower
        // search runs; any other answer keeps all 1500.
        if (destinatarios.size() > 1000) {
            int n = MudaCorJptionPane.mudaCorQuestion("O Sigep encontrou " + destinatarios.size() + " Destinatários durante a consulta a base de dados. "
                    + "Recomenda-se nestes casos fazer uma filtragem que reduza o volume destes dados através de uma pesquisa. "
                    + "Deseja refinar a consulta usando a pesquisa de Destinatários?", "Busca Destinatários");
            if (n == 0) {
                destinatarios = new ArrayList<>();
            }
        }
        if (destinatarios == null) {
            destinatarios = new ArrayList<>();
        }
        // Rebuilt from scratch on each load so positions match destinatarios. An entry is null
        // where a person has no principal address.
        enderecosDestinatarios = new ArrayList<>();
        for (int i = 0; i < destinatarios.size(); i++) {
            enderecosDestinatarios.add(destinatarios.get(i).getEnderecoPrincipal());
        }
        carregaDestinatarios();
    }

    private void carregaDestinatarios() {
        // A missing flag is stored as false on the shared Plp object itself, so later reads of
        // getInformaNF elsewhere see false.
        if (plpEdicao.getInformaNF() == null) {
            plpEdicao.setInformaNF(false);
        }
        if (!plpEdicao.getInformaNF()) {
            // Plain layout: one row per person, in list order. Each row needs a principal address,
            // because column 3 is read from it.
            dtm = new DefaultTableModel(tabDestinatarioDescricao, destinatarios.size()) {
                @Override
                public Class<?> getColumnClass(int columnIndex) {
                    // Declaring Boolean for column 0 makes JTable draw and edit that column as a
                    // checkbox.
                    if (columnIndex == 0) //Coluna Ativo (Com caixa de seleção (checkbox))
                    {
                        return Boolean.class;
                    } else {
                        return super.getColumnClass(columnIndex);
                    }
                }

                @Override
                public boolean isCellEditable(int row, int col) {
                    //Note that the data/cell address is constant,
                    //no matter where the cell appears onscreen.
                    if (col == 0) {
                        return true;
                    }
                    // The model has four columns, so JTable only asks about columns 0 to 3. The
                    // checkbox is always editable, and column 3 is editable when no single charge
                    // value applies. The non-short-circuit & gives the same result as && here
                    // because neither side has effects.
                    if (!indValorACobrarUnico & col == 3) {
                        return true;
                    }
                    if (!indVolumeUnico & col == 4) {
                        return true;
                    }
                    return false;
                }
            };

            int contaLinha = 0;
            for (Pessoa dest : destinatarios) {
                // Every row starts unchecked; the user marks rows with the checkbox or the
                // mark-all button.
                dtm.setValueAt(false, contaLinha, 0);
                dtm.setValueAt(dest.getNome(), contaLinha, 1);
                dtm.setValueAt(dest.getCnpjCpf(), contaLinha, 2);
                dtm.setValueAt(dest.getEnderecoPrincipal().getEnderecoPessoa(), contaLinha, 3);
                contaLinha++;
            }
            // Setting a model rebuilds the column model, so the auto-resize mode, selection mode
            // and widths are applied again right after.
            this.tabDestinatarios.setModel(dtm);
            this.tabDestinatarios.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            this.tabDestinatarios.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setLarguraColunasTabela();
        } else {
            // Invoice layout: people without a principal address are left out, so this table can
            // have fewer rows than destinatarios has entries.
            List<Pessoa> destinatariosComEndereco = new ArrayList<>();
            for (Pessoa dest : destinatarios) {
                if (dest.getEnderecoPrincipal() != null) {
                    destinatariosComEndereco.add(dest);
                }
            }
            dtm = new DefaultTableModel(tabDestinatarioDescricaoNF, destinatariosComEndereco.size()) {
                @Override
                public Class<?> getColumnClass(int columnIndex) {
                    if (columnIndex == 0) //Coluna Ativo (Com caixa de seleção (checkbox))
                    {
                        return Boolean.class;
                    } else {
                        return super.getColumnClass(columnIndex);
                    }
                }

                @Override
                public boolean isCellEditable(int row, int col) {
                    //Note that the data/cell address is constant,
                    //no matter where the cell appears onscreen.
                    if (col == 0) {
                        return true;
                    }
                    if (!indValorACobrarUnico & col == 3) {
                        return true;
                    }
                    if (!indVolumeUnico & col == 4) {
                        return true;
                    }
                    // Column 5 is listed as editable here as well; the header array still has four
                    // entries, so the model has columns 0 to 3.
                    if (col == 5) {
                        return true;
                    }
                    return false;
                }
            };

            int contaLinha = 0;
            for (Pessoa dest : destinatariosComEndereco) {
                dtm.setValueAt(false, contaLinha, 0);
                dtm.setValueAt(dest.getNome(), contaLinha, 1);
                dtm.setValueAt(dest.getCnpjCpf(), contaLinha, 2);
                dtm.setValueAt(dest.getEnderecoPrincipal().getEnderecoPessoa(), contaLinha, 3);
                contaLinha++;
            }
            this.tabDestinatarios.setModel(dtm);
            this.tabDestinatarios.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            this.tabDestinatarios.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setLarguraColunasTabela();
        }

        // Preselects the first row whenever the loaded list is non-empty. The test uses the size
        // of destinatarios, not the row count.
        if (destinatarios != null && destinatarios.size() > 0) {
            this.tabDestinatarios.setRowSelectionInterval(0, 0);
        }
        // The column model created by setModel carries no editor, so the checkbox editor for
        // column 0 is installed again on each load.
        this.tabDestinatarios.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));
    }

    public Pesquisa getDestinatarioPesquisa() {
        // Built once and reused. The first call permanently strips the id clause from whereD, so
        // later plain loads also run without it.
        if (destPesquisa == null) {
            whereD = whereD.replace(" and o.id = 0 ", "");
            // The four arrays are parallel and hold 16 entries each: label, query expression,
            // getter name and value type for each search field. The aliases r, o and p match the
            // joins in whereD, and upper() makes text fields compare without regard to case.
            destPesquisa = new Pesquisa(SigepApp.getApplication().getMainFrame(), true,
                    whereD,
                    new String[]{"Grupo", "Nome", "CPF/CNPJ", "Telefone", "Contato",
                "Celular", "Fax", "E-mail", "Logradouro", "Número", "Complemento",
                "Bairro", "Cidade", "UF", "CEP", "Data de Inclusão"},
                    new String[]{"upper(r.nome)", "upper(o.nome)", "o.cnpjCpf", "o.telefone", "o.contato", "o.celular",
                "o.fax", "upper(o.email)", "upper(p.logradouro)", "p.numero", "upper(p.complemento)", "upper(p.bairro)",
                "upper(p.cidade)", "p.uf", "p.cep", "o.dataInclusao"},
                    new String[]{"r.getNome", "getNome", "o.getCnpjCpf", "Telefone", "o.getContato", "o.getCelular",
                "o.getFax", "o.getEmail", "getLogradouro", "getNumero", "getComplemento", "getBairro",
                "getCidade", "getUf", "getCep", "getDataInclusaoDDMMYYYY"},
                    new Class[]{String.class, String.class, String.class, String.class, String.class,
                String.class, String.class, String.class, String.class, String.class, String.class,
                String.class, String.class, ParametrosApi.UF.class, String.class, Date.class}
            );
        }
        return destPesquisa;
    }

    public Pesquisa getEmbalagemPesquisa() {
        // Same lazy pattern for the package search: a blank base filter and seven parallel fields
        // on alias o.
        if (objPesquisa == null) {
            objPesquisa = new Pesquisa(SigepApp.getApplication().getMainFrame(), true,
                    whereE,
                    new String[]{"Descrição", "Peso", "Altura", "Largura", "Comprimento", "Data de Inclusão", "Status Objeto"},
                    new String[]{"upper(o.descricao)", "o.peso", "o.dimensaoAltura", "o.dimensaoLargura",
                "o.dimensaoComprimento", "o.dataInclusao", "o.status"},
                    new String[]{"o.getDescricao", "o.getPeso", "o.getAltura", "o.getDimensaoLargura",
                "o.getDimensaoComprimento", "o.getDataInclusaoDDMMYYYY", "o.getStatus"},
                    new Class[]{String.class, int.class, double.class, double.class, double.class, Date.class, ParametrosApi.StatusObjetoPostal.class}
            );
        }
        return objPesquisa;
    }

    private boolean contem(List<ServicoAdicional> lst1, List<ServicoAdicional> lst2) {
        // Returns true when both lists have the same size and every id in lst1 also occurs in
        // lst2. For example, ids [1,2] and [2,1] give true, and [1,2] and [1,3] give false at id
        // 2. Only lst1 is checked against lst2, so [1,1] and [1,2] also give true. Both lists must
        // be non-null.
        if (lst1.size() != lst2.size()) {
            return false;
        }
        Boolean contem = true;
        for (ServicoAdicional ip1 : lst1) {
            Boolean temItemLista2 = false;
            // No break here; the scan runs to the end of lst2 even after a match.
            for (ServicoAdicional ip2 : lst2) {
                if (ip1.getId().equals(ip2.getId())) {
                    temItemLista2 = true;
                }
            }
            if (!temItemLista2) {
                contem = false;
                break;
            }
        }
        return contem;
    }

    /**
     * A single editor serves three cell kinds: column 3 as a two-decimal charge value, column 4 as
     * an integer volume, and column 5 as free invoice text. Unmarked rows get a read-only field
     * instead. getTableCellEditorComponent seeds the field and valoresEntrados; Enter triggers
     * actionPerformed; stopCellEditing checks and resets the value; and getCellEditorValue hands
     * valoresEntrados, always a String, back to the JTable.
     */
    public class ArrayObjectCellEditor extends AbstractCellEditor
            implements TableCellEditor, ActionListener {

        /**
         * Holds the value the table will store. It is shared across all three columns, so every
         * path that ends an edit assigns it first.
         */
        Object valoresEntrados;
        protected static final String EDIT = "edit";
        Class clazz;
        private JTextField texto = new JTextField(); // Caixa de texto do item editado
        /**
         * The "0.00" pattern formats with the default locale's decimal separator. Where that is a
         * comma the text reads like "12,50", which is why each parse swaps the comma for a dot
         * before Double.valueOf.
         */
        private JFormattedTextField textoVC = new JFormattedTextField(new DecimalFormat("0.00")); // Caixa de texto do Valor a Cobrar editado
        private JFormattedTextField textoV = new JFormattedTextField(new DecimalFormat("0")); // Caixa de texto do Volume editado
        /**
         * Handed out for rows whose checkbox is unchecked, so nothing typed there can change the
         * cell.
         */
        private JTextField texto1 = new JTextField(); // Caixa de texto do item nao editado

        public ArrayObjectCellEditor() throws Exception {
            // Editing is switched off once here, since this field is only ever shown for unmarked
            // rows.
            texto1.setEditable(false); // Impede textos de colunas nao editaveis serem alterados

            texto.setActionCommand(EDIT);
            // Registering this editor as listener makes Enter in a field run actionPerformed,
            // which ends the edit.
            texto.addActionListener(this); // Ativa o editor

            textoV.setActionCommand(EDIT);
            textoV.addActionListener(this); // Ativa o editor

            textoVC.setActionCommand(EDIT);
            textoVC.addActionListener(this); // Ativa o editor
        }

        // Valida o valor digitado antes de encerrar a edição da célula
        @Override
        public boolean stopCellEditing() {
            // Both indices come from the JTable, and getValueAt below reads through the same view
            // coordinates.
            int linha = tabDestinatarios.getEditingRow();
            int coluna = tabDestinatarios.getEditingColumn();

            // Avalia se destinatário será considerado para emissão do objeto
            if (!(Boolean) tabDestinatarios.getValueAt(linha, 0)) {
                // The row's checkbox is unchecked, so anything typed is discarded and the cell
                // gets its fallback. With indValorACobrarUnico true and 15.5 stored, textoVC shows
                // "15,50" under a comma locale, the swap gives 15.5, and String.format gives
                // "15,50" back under that same locale.
                if (coluna == 3) {
                    if (indValorACobrarUnico) {
                        textoVC.setValue(valorACobrarUnico);
                    } else {
                        textoVC.setValue(0.0);
                    }
                    valoresEntrados = String.format("%.2f", Double.valueOf(textoVC.getText().replace(",", ".")));
                }
                if (coluna == 4) {
                    if (indVolumeUnico) {
                        textoV.setValue(volumeUnico);
                    } else {
                        textoV.setValue(0);
                    }
                    valoresEntrados = String.format("%d", Integer.valueOf(textoV.getText()));
                }
                if (coluna == 5) {
                    // Unmarked rows always get an empty invoice entry.
                    texto.setText(""); // Coluna da Nota Fiscal
                    valoresEntrados = texto.getText(); // Coluna da Nota Fiscal
                }
            } else {
                if (coluna == 3) // Valor a cobrar
                {
                    // The length limit is checked on the raw text before any parsing, so
                    // "1234567890123" (13 characters) is refused without being read as a number.
                    if (textoVC.getText().length() > 12) {
                        String mensagem = "Para o Destinatário " + tabDestinatarios.getValueAt(linha, 1) + ", o Valor a Cobrar deve ter no máximo 12 caracteres. "
                                + "O valor será reiniciado para que seja novamente digitado.";
                        MudaCorJptionPane.mudaCor("erro", mensagem, "Busca de Objetos Postais");
                        if (indValorACobrarUnico) {
                            textoVC.setValue(valorACobrarUnico);
                        } else {
                            textoVC.setValue(0.0);
                        }
                        System.out.println("Passo 05 " + textoVC.getText() + " " + valoresEntrados);
                        // The stored value on any rejection is the literal "0,00", while the field
                        // shows the fallback. Reselecting the cell points the user back to it.
                        valoresEntrados = "0,00";
                        System.out.println("Passo 06 " + textoVC.getText() + " " + valoresEntrados);
                        tabDestinatarios.setColumnSelectionInterval(coluna, coluna);
                        tabDestinatarios.setRowSelectionInterval(linha, linha);
                    } else {
                        try {
                            System.out.println("Passo 02 " + textoVC.getText() + " " + valoresEntrados);
                            // commitEdit parses the text through the "0.00" formatter and throws
                            // ParseException when the text does not fit. The text is then read
                            // again and converted with the comma swap.
                            textoVC.commitEdit();
                            System.out.println("Passo 03 " + textoVC.getText() + " " + valoresEntrados);
                            double valorDigitado = Double.valueOf(textoVC.getText().replace(",", "."));
                            // Valid range is 0 to 999999999.99. When the Plp's service code is in
                            // servicosCobrarContrato, the lower bound rises to 0.01. For example,
                            // 0 with such a service fails (0 < 0.01) and 12.5 passes, giving
                            // "12,50" under a comma locale. The message text is chosen by the same
                            // membership test.
                            if (valorDigitado < 0 | valorDigitado > 999999999.99
                                    | (ParametrosServico.servicosCobrarContrato().contains(plpEdicao.getCodigoSrv())
                                    && (valorDigitado < 0.01 | valorDigitado > 999999999.99))) {
                                String mensagem = "Para o Destinatário " + tabDestinatarios.getValueAt(linha, 1) + ", "
                                        + ((ParametrosServico.servicosCobrarContrato().contains(plpEdicao.getCodigoSrv()))
                                        ? "com Serviço 40126, o Valor a Cobrar deve estar entre 0,01 e 999999999,00. "
                                        : "O Valor a Cobrar deve estar entre 0 e 999999999,00. ")
                                        + "O valor será reiniciado para que seja novamente digitado.";
                                MudaCorJptionPane.mudaCor("erro", mensagem, "Busca de Objetos Postais");
                                if (indValorACobrarUnico) {
                                    textoVC.setValue(valorACobrarUnico);
                                } else {
                                    textoVC.setValue(0.0);
                                }
                                System.out.println("Passo 05 " + textoVC.getText() + " " + valoresEntrados);
                                valoresEntrados = "0,00";
                                System.out.println("Passo 06 " + textoVC.getText() + " " + valoresEntrados);
                                tabDestinatarios.setColumnSelectionInterval(coluna, coluna);
                                tabDestinatarios.setRowSelectionInterval(linha, linha);
                            } else {
                                valoresEntrados = String.format("%.2f", Double.valueOf(valorDigitado));
                                System.out.println("Passo 04 " + textoVC.getText() + " " + valoresEntrados);
                            }
                        } catch (NumberFormatException ex) {
                            String mensagem = "Para o Destinatário " + tabDestinatarios.getValueAt(linha, 1) + ", "
                                    + "houve um erro de validação do valor a cobrar digitado. "
                                    + "O valor será reiniciado para que seja novamente digitado.";
                            MudaCorJptionPane.mudaCor("erro", mensagem, "Busca de Objetos Postais");
                            if (indValorACobrarUnico) {
                                textoVC.setValue(valorACobrarUnico);
                            } else {
                                textoVC.setValue(0.0);
                            }
                            System.out.println("Passo 05 " + textoVC.getText() + " " + valoresEntrados);
                            valoresEntrados = "0,00";
                            System.out.println("Passo 06 " + textoVC.getText() + " " + valoresEntrados);
                            tabDestinatarios.setColumnSelectionInterval(coluna, coluna);
                            tabDestinatarios.setRowSelectionInterval(linha, linha);
                        } catch (java.text.ParseException ex) {
                            String mensagem = "Para o Destinatário " + tabDestinatarios.getValueAt(linha, 1) + ", "
                                    + "houve um erro de validação do valor a cobrar digitado. "
                                    + "O valor será reiniciado para que seja novamente digitado.";
                            MudaCorJptionPane.mudaCor("erro", mensagem, "Busca de Objetos Postais");
                            if (indValorACobrarUnico) {
                                textoVC.setValue(valorACobrarUnico);
                            } else {
                                textoVC.setValue(0.0);
                            }
                            System.out.println("Passo 05 " + textoVC.getText() + " " + valoresEntrados);
                            valoresEntrados = "0,00";
                            System.out.println("Passo 06 " + textoVC.getText() + " " + valoresEntrados);
                            tabDestinatarios.setColumnSelectionInterval(coluna, coluna);
                            tabDestinatarios.setRowSelectionInterval(linha, linha);
                        }
                        System.out.println("Passo 07 " + textoVC.getText() + " " + valoresEntrados);
                    }
                } else {
                    if (coluna == 4) {
                        // Volume text is limited to 5 characters, which matches the upper bound of
                        // 99999 checked below.
                        if (textoV.getText().length() > 5) {
                            String mensagem = "Para o Destinatário " + tabDestinatarios.getValueAt(linha, 1) + ", "
                                    + "o Volume deve ter no máximo 5 caracteres. "
                                    + "O valor será reiniciado para que seja novamente digitado.";
                            MudaCorJptionPane.mudaCor("erro", mensagem, "Busca de Objetos Postais");
                            if (indVolumeUnico) {
                                textoV.setValue(volumeUnico);
                            } else {
                                textoV.setValue(0);
                            }
                            System.out.println("Passo 05 " + textoVC.getText() + " " + valoresEntrados);
                            valoresEntrados = "0";
                            System.out.println("Passo 06 " + textoVC.getText() + " " + valoresEntrados);
                            tabDestinatarios.setColumnSelectionInterval(coluna, coluna);
                            tabDestinatarios.setRowSelectionInterval(linha, linha);
                        } else {
                            try {
                                System.out.println("Passo 02 " + textoV.getText() + " " + valoresEntrados);
                                textoV.commitEdit();
                                System.out.println("Passo 03 " + textoV.getText() + " " + valoresEntrados);
                                int valorDigitado = Integer.valueOf(textoV.getText());
                                // Range 0 to 99999. For example, "120" passes and is stored as
                                // "120", while "-3" is rejected and stored as "0".
                                if (valorDigitado < 0 | valorDigitado > 99999) {
                                    String mensagem = "Para o Destinatário " + tabDestinatarios.getValueAt(linha, 1) + ", "
                                            + "o Volume deve estar entre 0 e 99999. "
                                            + "O valor será reiniciado para que seja novamente digitado.";
                                    MudaCorJptionPane.mudaCor("erro", mensagem, "Busca de Objetos Postais");
                                    if (indVolumeUnico) {
                                        textoV.setValue(volumeUnico);
                                    } else {
                                        textoV.setValue(0);
                                    }
                                    System.out.println("Passo 05 " + textoV.getText() + " " + valoresEntrados);
                                    valoresEntrados = "0";
                                    System.out.println("Passo 06 " + textoV.getText() + " " + valoresEntrados);
                                    tabDestinatarios.setColumnSelectionInterval(coluna, coluna);
                                    tabDestinatarios.setRowSelectionInterval(linha, linha);
                                } else {
                                    valoresEntrados = String.format("%d", Integer.valueOf(valorDigitado));
                                    System.out.println("Passo 04 " + textoV.getText() + " " + valoresEntrados);
                                }
                            } catch (NumberFormatException ex) {
                                String mensagem = "Para o Destinatário " + tabDestinatarios.getValueAt(linha, 1) + ", "
                                        + "houve um erro de validação do volume digitado. "
                                        + "O valor será reiniciado para que seja novamente digitado.";
                                MudaCorJptionPane.mudaCor("erro", mensagem, "Busca de Objetos Postais");
                                if (indVolumeUnico) {
                                    textoV.setValue(volumeUnico);
                                } else {
                                    textoV.setValue(0);
                                }
                                System.out.println("Passo 05 " + textoV.getText() + " " + valoresEntrados);
                                valoresEntrados = "0";
                                System.out.println("Passo 06 " + textoV.getText() + " " + valoresEntrados);
                                tabDestinatarios.setColumnSelectionInterval(coluna, coluna);
                                tabDestinatarios.setRowSelectionInterval(linha, linha);
                            } catch (java.text.ParseException ex) {
                                String mensagem = "Para o Destinatário " + tabDestinatarios.getValueAt(linha, 1) + ", "
                                        + "houve um erro de validação do volume digitado. "
                                        + "O valor será reiniciado para que seja novamente digitado.";
                                MudaCorJptionPane.mudaCor("erro", mensagem, "Busca de Objetos Postais");
                                if (indVolumeUnico) {
                                    textoV.setValue(volumeUnico);
                                } else {
                                    textoV.setValue(0);
                                }
                                System.out.println("Passo 05 " + textoV.getText() + " " + valoresEntrados);
                                valoresEntrados = "0";
                                System.out.println("Passo 06 " + textoV.getText() + " " + valoresEntrados);
                                tabDestinatarios.setColumnSelectionInterval(coluna, coluna);
                                tabDestinatarios.setRowSelectionInterval(linha, linha);
                            }
                            // After every outcome the volume field is set back to its fallback.
                            // valoresEntrados already holds the result, so the value returned to
                            // the table is unaffected.
                            if (indVolumeUnico) {
                                textoV.setValue(volumeUnico);
                            } else {
                                textoV.setValue(0);
                            }
                            System.out.println("Passo 07 " + textoV.getText() + " " + valoresEntrados);
                        }
                    } else {
                        if (coluna == 5) {
                            // When the Plp requires invoices, empty text is refused. In either
                            // mode text longer than 9 characters is refused, and the message
                            // states which mode applies.
                            if (((plpEdicao.getInformaNF()) && (texto == null || texto.getText().isEmpty()))
                                    || texto.getText().length() > 9) {
                                String mensagem = "Para o Destinatário " + tabDestinatarios.getValueAt(linha, 1) + ", "
                                        + ((plpEdicao.getInformaNF()) ? "a informação da Nota Fiscal é obrigatória. " : "a informação da Nota Fiscal não é obrigatória. ")
                                        + "O tamanho da mesma não deve passar de 9 caracteres. "
                                        + "O valor será reiniciado para que seja novamente digitado.";
                                MudaCorJptionPane.mudaCor("erro", mensagem, "Busca de Objetos Postais");
                                texto.setText("");
                                System.out.println("Passo 05 " + textoV.getText() + " " + valoresEntrados);
                                valoresEntrados = "";
                                System.out.println("Passo 06 " + textoV.getText() + " " + valoresEntrados);
                                tabDestinatarios.setColumnSelectionInterval(coluna, coluna);
                                tabDestinatarios.setRowSelectionInterval(linha, linha);
                            } else {
                                // Accepted text is kept and the field is cleared so the next row
                                // starts blank.
                                valoresEntrados = texto.getText();
                                System.out.println("Passo 08 " + texto.getText() + " " + valoresEntrados);
                                texto.setText("");
                            }
                        }
                    }
                }
            }

            // The parent fires editingStopped and returns true, so editing always ends. Bad input
            // is stored as the reset value; the editor is never kept open.
            return super.stopCellEditing();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // Enter formats the value from whichever field raised the event. For example, "7"
                // in textoV becomes "7", and "3,2" in textoVC becomes 3.2 and then "3,20". The
                // range and length checks live only in stopCellEditing, which this path calls only
                // when parsing fails.
                if (e.getSource().equals(textoV)) {
                    valoresEntrados = String.format("%d", Integer.valueOf(textoV.getText()));
                    System.out.println("Passo 09 " + textoV.getText() + " " + valoresEntrados);
                } else if (e.getSource().equals(textoVC)) {
                    valoresEntrados = String.format("%.2f", Double.valueOf(textoVC.getText().replace(",", ".")));
                    System.out.println("Passo 09 " + textoVC.getText() + " " + valoresEntrados);
                } else {
                    valoresEntrados = texto.getText();
                    System.out.println("Passo 09 " + texto.getText() + " " + valoresEntrados);
                }
            } catch (NumberFormatException ex) {
                // On a parse failure, stopCellEditing resets the value and ends the edit itself,
                // so the fireEditingStopped below must not run again.
                stopCellEditing();
                return;
            }
            texto.setText("");
            System.out.println("Passo 09 geral " + texto.getText() + " " + valoresEntrados);
            fireEditingStopped();
        }

        @Override
        public Object getCellEditorValue() {
            // The JTable writes this object into the model once editing stops.
            System.out.println("Passo 10 geral " + valoresEntrados);
            return valoresEntrados;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {
            // Only marked rows get an editable field. The checkbox value is read through the
            // table, so it must be a Boolean, as the loads set it.
            if ((Boolean) table.getValueAt(row, 0)) { // Só edita item se o destinatário estiver marcado
                if (column == 3) { // Coluna referente Valor
                    System.out.println("Passo 11 " + textoVC.getText() + " " + valoresEntrados);
                    // The cell's current text seeds valoresEntrados, so ending the edit without
                    // typing keeps the old value, reformatted to two decimals.
                    valoresEntrados = String.format("%.2f", Double.valueOf(table.getValueAt(row, column).toString().replace(",", ".")));
                    System.out.println("Passo 12 " + textoVC.getText() + " " + valoresEntrados);
                    if (indValorACobrarUnico) {
                        textoVC.setValue(valorACobrarUnico);
                    } else {
                        textoVC.setValue(0.0);
                    }
                    // A non-zero cell value replaces the fallback in the field. A zero cell value
                    // shows the fallback instead: with a single value of 10, a cell holding "0,00"
                    // opens showing 10 formatted as "10,00", while "3,20" opens showing "3,20".
                    if (Double.valueOf(valoresEntrados.toString().replace(",", ".")) != 0) // Caso o valor a cobrar seje zero deixé-lo como zero ao entrar em modo edição
                    {
                        textoVC.setValue(Double.valueOf(valoresEntrados.toString().replace(",", ".")));
                    }
                    System.out.println("Passo 13 " + textoVC.getText() + " " + valoresEntrados);
                    textoVC.selectAll();
                    return textoVC;
                } else if (column == 4) { // Coluna referente Volume
                    System.out.println("Passo 11 " + textoV.getText() + " " + valoresEntrados);
                    valoresEntrados = String.format("%d", Integer.valueOf(table.getValueAt(row, column).toString()));
                    System.out.println("Passo 12 " + textoV.getText() + " " + valoresEntrados);
                    if (indVolumeUnico) {
                        textoV.setValue(volumeUnico);
                    } else {
                        textoV.setValue(0);
                    }
                    if (Integer.valueOf(valoresEntrados.toString()) != 0) // Caso o volume seje zero deixé-lo como zero ao entrar em modo edição
                    {
                        // The "0" pattern formats the Double with no decimals, so 7 shows as "7".
                        textoV.setValue(Double.valueOf(valoresEntrados.toString()));
                    }
                    System.out.println("Passo 13 " + textoV.getText() + " " + valoresEntrados);
                    textoV.selectAll();
                    return textoV;
                } else {
                    System.out.println("Passo 11 " + textoV.getText() + " " + valoresEntrados);
                    // Any other column, such as the invoice column, is copied as plain text and
                    // fully selected so typing replaces it.
                    valoresEntrados = table.getValueAt(row, column).toString();
                    System.out.println("Passo 12 " + textoV.getText() + " " + valoresEntrados);
                    texto.setText(valoresEntrados.toString());
                    System.out.println("Passo 13 " + textoV.getText() + " " + valoresEntrados);
                    texto.selectAll();
                    return texto;
                }
            } else {
                System.out.println("Passo 33333 não achou nada");
                return texto1;
            }
        }
    }

    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnDesmarcaDestinatarios;
    private javax.swing.JButton btnGerarObjetosPostais;
    private javax.swing.JButton btnMarcaDestinatarios;
    private javax.swing.JButton btnPesquisarDestinatario;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tabDestinatarios;

    private void initComponents() {

        btnGerarObjetosPostais = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnDesmarcaDestinatarios = new javax.swing.JButton();
        btnMarcaDestinatarios = new javax.swing.JButton();
        btnPesquisarDestinatario = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tabDestinatarios = new javax.swing.JTable();

        // Closing through the window frame only disposes the dialog and leaves modoRetorno at its
        // current value.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Titles and button texts come from the application framework's resource map for this
        // class.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance().getContext().getResourceMap(ObjetoPostalView.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N
        setResizable(false);

        // The action map binds each button to the @Action method of the same name below, so
        // renaming one of those methods breaks its button.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(ObjetoPostalView.class, this);
        btnGerarObjetosPostais.setAction(actionMap.get("gerarObjetosPostais")); // NOI18N
        btnGerarObjetosPostais.setText(resourceMap.getString("btnGerarObjetosPostais.text")); // NOI18N
        btnGerarObjetosPostais.setName("btnGerarObjetosPostais"); // NOI18N
        btnGerarObjetosPostais.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGerarObjetosPostaisActionPerformed(evt);
            }
        });

        btnCancelar.setAction(actionMap.get("cancelarEdicao")); // NOI18N
        btnCancelar.setText(resourceMap.getString("btnCancelar.text")); // NOI18N
        btnCancelar.setName("btnCancelar"); // NOI18N

        btnDesmarcaDestinatarios.setAction(actionMap.get("desmarcarDestinatarios")); // NOI18N
        btnDesmarcaDestinatarios.setText(resourceMap.getString("btnDesmarcaDestinatarios.text")); // NOI18N
        btnDesmarcaDestinatarios.setName("btnDesmarcaDestinatarios"); // NOI18N

        btnMarcaDestinatarios.setAction(actionMap.get("marcarDestinatarios")); // NOI18N
        btnMarcaDestinatarios.setText(resourceMap.getString("btnMarcaDestinatarios.text")); // NOI18N
        btnMarcaDestinatarios.setName("btnMarcaDestinatarios"); // NOI18N

        btnPesquisarDestinatario.setAction(actionMap.get("pesquisarDestinatarios")); // NOI18N
        btnPesquisarDestinatario.setText(resourceMap.getString("btnPesquisarDestinatario.text")); // NOI18N
        btnPesquisarDestinatario.setName("btnPesquisarDestinatario"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Placeholder model with the same four headers and no editable cells. It lets
        // setLarguraColunasTabela run in the constructor before any data is loaded.
        tabDestinatarios.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{

                },
                new String[]{
                    "", "Nome", "CPF/CNPJ", "Endereço"
                }
                ) {

            boolean[] canEdit = new boolean[]{
                false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        tabDestinatarios.setName("tabDestinatarios"); // NOI18N
        jScrollPane1.setViewportView(tabDestinatarios);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 696, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(btnMarcaDestinatarios).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(btnDesmarcaDestinatarios)).addGroup(layout.createSequentialGroup().addComponent(btnPesquisarDestinatario).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 333, Short.MAX_VALUE).addComponent(btnGerarObjetosPostais).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(btnCancelar))).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(btnMarcaDestinatarios).addComponent(btnDesmarcaDestinatarios)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 265, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(btnPesquisarDestinatario).addComponent(btnCancelar).addComponent(btnGerarObjetosPostais)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Gives the generate and cancel buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{btnCancelar, btnGerarObjetosPostais});

        pack();
    }

    private void btnGerarObjetosPostaisActionPerformed(java.awt.event.ActionEvent evt) {
    }

    @Action
    public void desmarcarDestinatarios() {
        // Writes through the JTable in view order. setValueAt does not consult isCellEditable, so
        // the checkbox column is set for every row.
        for (int i = 0; i < tabDestinatarios.getRowCount(); i++) {
            tabDestinatarios.setValueAt(false, i, 0);
        }
    }

    @Action
    public void marcarDestinatarios() {
        for (int i = 0; i < tabDestinatarios.getRowCount(); i++) {
            tabDestinatarios.setValueAt(true, i, 0);
        }
    }

    @Action
    public void pesquisarDestinatarios() {
        // The search dialog is modal, so setVisible blocks until it closes. Only an OK return
        // changes the filter and reloads the table.
        Boolean pesquisa = true;
        br.com.cyralin.bsb.sigep.pesquisa.PesquisaDestinatario pesquisaDestinatario = new br.com.cyralin.bsb.sigep.pesquisa.PesquisaDestinatario(SigepApp.getApplication().getMainFrame(), true);
        pesquisaDestinatario.setVisible(true);
        if (pesquisaDestinatario.getModoRetorno() == ParametrosApi.ModoRetorno.OK) {
            wherePesquisaD = pesquisaDestinatario.getWhere();
            mapaD = pesquisaDestinatario.getMap();
            // A filter identical to whereD counts as a plain load. carregaTabDestinatario then
            // clears mapaD and refills it with the tpessoa entry alone, and skips the search-only
            // pruning.
            if (wherePesquisaD.equals(whereD)) {
                pesquisa = false;
            }
            carregaTabDestinatario(pesquisa);
        }
    }

    @Action
    public void cancelarEdicao() throws Exception {
        ParametrosApi.ModoRetorno modoRetorno = this.modoRetorno;
        // Only the return mode changes, and hiding the dialog lets a caller blocked on a modal
        // setVisible(true) continue; the dialog is not disposed.
        this.modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        setVisible(false);
    }

    @Action
    public void gerarObjetosPostais() {
        // Table row i maps to enderecosDestinatarios entry i by position. For example, with rows 0
        // and 2 checked, the list gets the principal addresses of the first and third loaded
        // people. If nothing was ever loaded the table has no rows, so the loop never reads the
        // still-null list.
        listaEnderecos = new ArrayList<>();
        for (int i = 0; i < tabDestinatarios.getRowCount(); i++) {
            if ((Boolean) tabDestinatarios.getValueAt(i, 0)) {
                listaEnderecos.add(enderecosDestinatarios.get(i));
            }
        }
        ParametrosApi.ModoRetorno modoRetorno = this.modoRetorno;
        // OK together with SALVO is what the caller reads to know the addresses in listaEnderecos
        // are ready.
        this.modoRetorno = ParametrosApi.ModoRetorno.OK;
        this.modoEdicao = ParametrosApi.ModoEdicao.SALVO;
        setVisible(false);
    }

    public void setLarguraColunasTabela() {
        // Column indices 0 to 3 must exist, so this runs only after a four-column model is
        // installed. The widths add up to 692 pixels (20 + 230 + 112 + 330), inside the scroll
        // pane's 696, and AUTO_RESIZE_OFF keeps them as set.
        tabDestinatarios.getColumnModel().getColumn(0).setPreferredWidth(20);
        tabDestinatarios.getColumnModel().getColumn(1).setPreferredWidth(230);
        tabDestinatarios.getColumnModel().getColumn(2).setPreferredWidth(112);
        tabDestinatarios.getColumnModel().getColumn(3).setPreferredWidth(330);
    }

    public List<Endereco> getListaEnderecos() {
        // Returns null before the first generate. A later cancel leaves whatever an earlier
        // generate stored.
        return listaEnderecos;
    }
}

/*
 * Lists the postal objects of one PLP in a paged table with a checkbox column, and collects the
 * objects the user marks into a list that the caller reads after the dialog closes. The
 * constructor builds the widgets and then calls carregaTabObjetosPostais, which queries
 * ObjetoPostalDAO through the given EntityManager, sorts the result and fills one page of up to
 * qtdRegPagina rows. When the additional-service type is "AR", only objects whose additional
 * services include "AR" are shown and paged. A TableModelListener turns each checkbox change into
 * an add or a remove on objetosPostagemImpressao, which survives page changes because every reload
 * rebuilds the model but keeps that list. The paging buttons reload with the current filter. The
 * print and cancel actions set modoRetorno and hide the dialog.
 */
package br.com.cyralin.bsb.sigep.plp.janela;

import br.com.cyralin.bsb.sigep.banco.dao.ObjetoPostalDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.Formatar;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.ActionMap;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

/**
 * Each page change discards the table model and rebuilds it from a fresh query, so all state that
 * must persist between pages (the current filter, its parameters and the marked objects) lives in
 * fields rather than in the model.
 */
public class SelecionaObjetoPostalView extends javax.swing.JDialog {

    /**
     * Starts as CANCELAR, so a caller that reads it after the window is closed with no button
     * pressed sees a cancel. Only the print handler sets OK.
     */
    public ParametrosApi.ModoRetorno modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
    /**
     * Only qtdRegPagina is initialised (page size 1000). The count, page count and current page
     * stay 0 until the first load computes them.
     */
    private int qtdObjetos, qtdPaginas, paginaAtual, qtdRegPagina = 1000;
    /**
     * JPQL fragment that joins each object to its PLP and its labels and keeps only the PLP bound
     * to the named parameter tIdPlp. The sort clause is passed to the DAO separately.
     */
    private String where = " left outer join o.plp as p "
            + " left outer join o.etiquetas as s "
            + " where p.id = :tIdPlp  ", wherePesquisa = "";
    /**
     * Named query parameters handed to the DAO. It is cleared on a fresh load and then refilled
     * with tIdPlp on every load.
     */
    private Map<String, Object> mapaI = new HashMap<String, Object>();
    /**
     * Replaced by the PLP passed to the constructor before the first query reads its id.
     */
    private Plp plpSelecionada = new Plp(null, null, null, null);
    /**
     * Full query result for the current load. It is null until the first query returns, and the
     * non-AR table branch reads it through getObjetosPostagem().
     */
    private List<ObjetoPostal> objetosPostagem = null;
    /**
     * Sixteen headers for the model built on each load. Index 0 has a blank header because it
     * holds the selection checkbox, and the column widths set after each load follow this order.
     */
    private String[] tabItensDescricao = {"", "Doc. Impresso", "Número do Pedido", "Etiqueta", "Destinatário", "Endereço", "Nota Fiscal", "Volume", "Valor Declarado", "Valor A Cobrar", "Cubagem", "Peso", "Altura", "Largura", "Comprimento", "Servicos Adicionais"};
    private DefaultTableModel iptm;
    private String tipoServicoAdicional = "";
    private EntityManager em;

    /**
     * Objects the user has marked, in marking order. It is never cleared by a reload, so marks
     * made on one page are still there after moving to another.
     */
    private List<ObjetoPostal> objetosPostagemImpressao = new ArrayList<ObjetoPostal>();
    /**
     * Subset of objetosPostagem whose additional services contain "AR". It is refilled only when
     * the dialog runs in "AR" mode.
     */
    private List<ObjetoPostal> objetosPostagemAR = new ArrayList<ObjetoPostal>();

    /**
     * The order of steps matters: the widgets must exist before the table can be filled, and em,
     * the PLP and the service type must be stored before carregaTabObjetosPostais uses them.
     * Passing null to setLocationRelativeTo centres the dialog on the screen.
     */
    public SelecionaObjetoPostalView(java.awt.Frame parent, boolean modal, Plp plp, String tipoServAdicional, EntityManager em) throws ConexaoException, Exception {
        super(parent, modal);
        initComponents();
        this.em = em;
        setLocationRelativeTo(null);
        plpSelecionada = plp;
        tipoServicoAdicional = tipoServAdicional;
        carregaTabObjetosPostais(false, 1);
    }


    /**
     * Returns the field itself, not a copy, so it reflects every mark and unmark made up to the
     * moment it is read. Callers normally read it after checking modoRetorno.
     */
    public List<ObjetoPostal> getObjetosPostaisSelecionados() {
        return objetosPostagemImpressao;
    }

    /**
     * Loads the objects and shows page `pagina`. With ePesquisa false, the base filter is restored
     * and any extra parameters are dropped. With true, as from the paging buttons, the filter and
     * parameters of the previous load are reused. Any exception shows an error dialog, and the
     * paging buttons are re-evaluated even then.
     */
    private void carregaTabObjetosPostais(Boolean ePesquisa, int pagina) {
        // Hidden at the start of every load. It is shown again further down only when there is
        // more than one page.
        pnlPaginacao1.setVisible(false);
        paginaAtual = pagina;
        if (!ePesquisa) {
            wherePesquisa = where;
            mapaI.clear();
        }
        // Set on every load, including searches, because the filter always contains the :tIdPlp
        // parameter.
        mapaI.put("tIdPlp", plpSelecionada.getId());
        ObjetoPostalDAO objetoDAO = new ObjetoPostalDAO(em);
        try {
            // The query orders by invoice, destination postcode, name, street, number and
            // packaging. The sort that follows reorders the list by id, so the query order only
            // decides between objects with equal ids.
            objetosPostagem =
                    objetoDAO.listaObjetosPostaisFiltro(wherePesquisa, " order by o.notaFiscal, o.cepDest, o.nomeDest, o.logradouroDest, o.numeroDest, o.descricaoEmbalagem ", mapaI);
            Collections.sort(objetosPostagem, new Comparator<ObjetoPostal>() {

                @Override
                public int compare(ObjetoPostal o1, ObjetoPostal o2) {
                    return o1.getId().compareTo(o2.getId());
                }

            });

            // In "AR" mode, an object goes into the subset only when it has at least one label and
            // verificaSeTemTipoServco finds "AR" in its additional services. Objects without
            // labels are left out even if they carry the service.
            if ("AR".equals(tipoServicoAdicional)) {
                //Encontra os objetos com servicoAdicional = AR e fica com eles.
                objetosPostagemAR.clear();
                for (ObjetoPostal obj : objetosPostagem) {
                    if (obj.getEtiquetas() != null) {
                        if (!obj.getEtiquetas().isEmpty()) {


                            if (verificaSeTemTipoServco(obj, "AR")) {
                                objetosPostagemAR.add(obj);
                            }
                        }
                    }
                }
            }



            // Normalises a null result to an empty list so the size and get calls below never see
            // null.
            if (objetosPostagem == null) {
                objetosPostagem = new ArrayList<ObjetoPostal>();
            }
            // The "no object found" alert appears only on a search or page load. The initial load
            // with an empty PLP just shows an empty table.
            if (ePesquisa && objetosPostagem != null && objetosPostagem.isEmpty()) {
                MudaCorJptionPane.mudaCor("alerta", "Náo foi retornado nenhum Objeto Postal associado à PLP de edição.", "Busca Objetos Postais");
            }

            // Columns 0 and 1 report Boolean, so the table draws them as checkboxes. Only column 0
            // (the selection mark) can be edited, while column 1 (already printed) is read-only.
            iptm = new DefaultTableModel(tabItensDescricao, objetosPostagem.size()) {

                public Class<?> getColumnClass(int columnIndex) {
                    if (columnIndex <= 1) {
                        return Boolean.class;
                    }
                    return super.getColumnClass(columnIndex);
                }

                public boolean isCellEditable(int row, int col) {
                    if (col == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            };

            // The page count comes from the list that is actually displayed: the "AR" subset in
            // that mode, otherwise the full result.
            if ("AR".equals(tipoServicoAdicional)) {
                qtdObjetos = objetosPostagemAR.size();
                qtdPaginas = qtdObjetos / qtdRegPagina;
            } else {
                qtdObjetos = objetosPostagem.size();
                qtdPaginas = qtdObjetos / qtdRegPagina;
            }

            // Rounds the page count up, for example 2500 objects / 1000 = 2 with remainder 500,
            // which gives 3 pages. Zero objects give 0 pages.
            if (qtdObjetos % qtdRegPagina != 0) {
                qtdPaginas++;
            }
            // Falls back to page 1 when the requested page no longer exists, for example page 3
            // asked for after a reload that now yields only 2 pages.
            if (qtdPaginas < paginaAtual) {
                paginaAtual = 1;
            }
            if (qtdPaginas > 1) {
                pnlPaginacao1.setVisible(true);
            }
            // j is the row on the current page (0 to 999), while i indexes the whole list. For
            // example, on page 2, i runs from 1000 to 1999 and j from 0 to 999.
            int j = 0;
            // Sizes the model to a full page first. Rows that stay unfilled on the last page are
            // trimmed after the loop.
            iptm.setNumRows(qtdRegPagina);


            // Covers at most one page, from (paginaAtual - 1) * qtdRegPagina up to paginaAtual *
            // qtdRegPagina - 1, and stops early at qtdObjetos.
            for (int i = (paginaAtual - 1) * qtdRegPagina; i <= (paginaAtual * qtdRegPagina) - 1 && i < qtdObjetos; i++) {

                // A non-empty "AR" subset selects the branch that reads from it. The two branches
                // fill the same sixteen columns, except that column 1 shows the AR-printed flag
                // here and the label-printed flag in the other branch.
                if (!objetosPostagemAR.isEmpty()) {

                    // Restores the checkbox from the print list through List.contains, which
                    // relies on ObjetoPostal.equals. This lets a mark made earlier reappear when
                    // the user comes back to that page.
                    if (objetosPostagemImpressao.contains(objetosPostagemAR.get(i))) {
                        iptm.setValueAt(true, j, 0);
                    } else {
                        iptm.setValueAt(false, j, 0);
                    }

                    if (objetosPostagemAR.get(i).isARImpresso()) {
                        iptm.setValueAt(true, j, 1);
                    } else {
                        iptm.setValueAt(false, j, 1);
                    }
                    // An order number of 0 is shown as "S/N" instead of 0.
                    if (objetosPostagemAR.get(i).getNumeroPedido() == 0) {
                        iptm.setValueAt("S/N", j, 2);
                    } else {
                        iptm.setValueAt(objetosPostagemAR.get(i).getNumeroPedido(), j, 2);
                    }
                    // The label column is filled only when the object has labels. For the two
                    // simple-letter service descriptions it is left blank, and otherwise it shows
                    // the first element returned by the label collection's iterator.
                    if (objetosPostagemAR.get(i).getEtiquetas() != null) {
                        if (!objetosPostagemAR.get(i).getEtiquetas().isEmpty()) {
                            boolean isCartaSimples = (objetosPostagemAR.get(i).getServico().getDescricao().trim().equals("CARTA COMERCIAL SIMPLES") || objetosPostagemAR.get(i).getServico().getDescricao().trim().equals("CARTA SIMPLES ADMINISTRATIVA"));
                            if (isCartaSimples) {
                                iptm.setValueAt("", j, 3);
                            } else {
                                iptm.setValueAt(objetosPostagemAR.get(i).getEtiquetas().iterator().next(), j, 3);
                            }
                        }
                    }
                    iptm.setValueAt(objetosPostagemAR.get(i).getNomeDest(), j, 4);
                    iptm.setValueAt(objetosPostagemAR.get(i).getEnderecoPessoaDest(), j, 5);
                    iptm.setValueAt(objetosPostagemAR.get(i).getNotaFiscal(), j, 6);
                    iptm.setValueAt(objetosPostagemAR.get(i).getVolume(), j, 7);
                    iptm.setValueAt(objetosPostagemAR.get(i).getValorDeclarado(), j, 8);
                    iptm.setValueAt(objetosPostagemAR.get(i).getValorACobrar(), j, 9);
                    iptm.setValueAt(objetosPostagemAR.get(i).getCubagem(), j, 10);
                    iptm.setValueAt(objetosPostagemAR.get(i).getPeso(), j, 11);
                    iptm.setValueAt(objetosPostagemAR.get(i).getDimensaoAltura(), j, 12);
                    iptm.setValueAt(objetosPostagemAR.get(i).getDimensaoLargura(), j, 13);
                    iptm.setValueAt(objetosPostagemAR.get(i).getDimensaoComprimento(), j, 14);
                    iptm.setValueAt(objetosPostagemAR.get(i).getSiglaServicosAdicionais(), j, 15);

                    j++;


                } else {

                    // Same checkbox restore as in the "AR" branch, but indexed into the full
                    // result list.
                    if (objetosPostagemImpressao.contains(objetosPostagem.get(i))) {
                        iptm.setValueAt(true, j, 0);
                    } else {
                        iptm.setValueAt(false, j, 0);
                    }

                    // Column 1 shows whether the object's label has been printed, where the "AR"
                    // branch shows whether its AR was printed.
                    if (getObjetosPostagem().get(i).isRotuloImpresso()) {
                        iptm.setValueAt(true, j, 1);
                    } else {
                        iptm.setValueAt(false, j, 1);
                    }
                    if (getObjetosPostagem().get(i).getNumeroPedido() == 0) {
                        iptm.setValueAt("S/N", j, 2);
                    } else {
                        iptm.setValueAt(getObjetosPostagem().get(i).getNumeroPedido(), j, 2);
                    }
                    if (getObjetosPostagem().get(i).getEtiquetas() != null) {
                        if (!getObjetosPostagem().get(i).getEtiquetas().isEmpty()) {
                            boolean isCartaSimples = (getObjetosPostagem().get(i).getServico().getDescricao().trim().equals("CARTA COMERCIAL SIMPLES") || getObjetosPostagem().get(i).getServico().getDescricao().trim().equals("CARTA SIMPLES ADMINISTRATIVA"));
                            if (isCartaSimples) {
                                iptm.setValueAt("", j, 3);
                            } else {
                                iptm.setValueAt(getObjetosPostagem().get(i).getEtiquetas().iterator().next(), j, 3);
                            }
                        }
                    }
                    iptm.setValueAt(getObjetosPostagem().get(i).getNomeDest(), j, 4);
                    iptm.setValueAt(getObjetosPostagem().get(i).getEnderecoPessoaDest(), j, 5);
                    iptm.setValueAt(getObjetosPostagem().get(i).getNotaFiscal(), j, 6);
                    iptm.setValueAt(getObjetosPostagem().get(i).getVolume(), j, 7);
                    iptm.setValueAt(getObjetosPostagem().get(i).getValorDeclarado(), j, 8);
                    iptm.setValueAt(getObjetosPostagem().get(i).getValorACobrar(), j, 9);
                    iptm.setValueAt(getObjetosPostagem().get(i).getCubagem(), j, 10);
                    iptm.setValueAt(getObjetosPostagem().get(i).getPeso(), j, 11);
                    iptm.setValueAt(getObjetosPostagem().get(i).getDimensaoAltura(), j, 12);
                    iptm.setValueAt(getObjetosPostagem().get(i).getDimensaoLargura(), j, 13);
                    iptm.setValueAt(getObjetosPostagem().get(i).getDimensaoComprimento(), j, 14);
                    iptm.setValueAt(getObjetosPostagem().get(i).getSiglaServicosAdicionais(), j, 15);

                    j++;
                }
            }
            // The label and the page field show the page actually displayed, which may differ from
            // the requested one after the fallback to page 1.
            lblPaginacao1.setText("Página " + paginaAtual + "/" + qtdPaginas);
            txtPagina1.setText(String.valueOf(paginaAtual));
            // Trims the empty rows left on a partial last page, e.g. 500 rows filled on page 3 of
            // 2500 objects, and all of them when there is no object (0 pages).
            if (paginaAtual >= qtdPaginas) {
                iptm.setNumRows(j);
            }

            // Installing the new model replaces the one from the previous load. Its listener goes
            // with it, so each load leaves exactly one listener active.
            tabObjetosPostais.setModel(iptm);
            // With auto-resize off, the preferred widths below are kept as set, and the scroll
            // pane scrolls horizontally when the sixteen columns are wider than the view.
            tabObjetosPostais.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            tabObjetosPostais.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tabObjetosPostais.getColumnModel().getColumn(0).setPreferredWidth(10);// Marcador de Objeto Postal.
            tabObjetosPostais.getColumnModel().getColumn(1).setPreferredWidth(90);// Indicar Doc. Impresso.
            tabObjetosPostais.getColumnModel().getColumn(2).setPreferredWidth(110);// Nº do Pedido.
            tabObjetosPostais.getColumnModel().getColumn(3).setPreferredWidth(150);// Etiqueta.
            tabObjetosPostais.getColumnModel().getColumn(4).setPreferredWidth(150);// Nome do Destinatário.
            tabObjetosPostais.getColumnModel().getColumn(5).setPreferredWidth(150);// Endereço.
            tabObjetosPostais.getColumnModel().getColumn(6).setPreferredWidth(80);// Nota Fiscal.
            tabObjetosPostais.getColumnModel().getColumn(7).setPreferredWidth(80);// Volume do Objeto Postal.
            tabObjetosPostais.getColumnModel().getColumn(8).setPreferredWidth(90);// Valor Declarado.
            tabObjetosPostais.getColumnModel().getColumn(9).setPreferredWidth(80);// Valor a Cobrar.
            tabObjetosPostais.getColumnModel().getColumn(10).setPreferredWidth(80);// Cubagem
            tabObjetosPostais.getColumnModel().getColumn(11).setPreferredWidth(80);//  Peso.
            tabObjetosPostais.getColumnModel().getColumn(12).setPreferredWidth(80);// Altura do Objeto.
            tabObjetosPostais.getColumnModel().getColumn(13).setPreferredWidth(80);// Largura do Objeto.
            tabObjetosPostais.getColumnModel().getColumn(14).setPreferredWidth(80);// Comprimento do Objeto.
            tabObjetosPostais.getColumnModel().getColumn(15).setPreferredWidth(100);// Serviços Adicionais.

            // Registered only after every row has been filled, so the setValueAt calls above do
            // not fire it and do not alter the print list.
            iptm.addTableModelListener(new TableModelListener() {

                @Override
                public void tableChanged(TableModelEvent e) {
                    // Reacts only to changes in the checkbox column. Events for other columns, or
                    // for the whole row, leave the print list alone.
                    if (e.getColumn() == 0) {
                        // Maps the changed row on the current page back to an index in the full
                        // list, e.g. row 5 on page 3 with 1000 rows per page gives 1000 * 2 + 5 =
                        // 2005.
                        int iObj = qtdRegPagina * (paginaAtual - 1) + e.getFirstRow();
                        // Reads the new checkbox value from the table. Checked adds the object at
                        // iObj to the print list, and unchecked removes it. Removing an object
                        // that is not in the list changes nothing.
                        if ((Boolean) tabObjetosPostais.getValueAt(e.getFirstRow(),
                                0)) {

                            if ("AR".equals(tipoServicoAdicional)) {
                                // Uses the same source list that filled the page, so iObj indexes
                                // the subset in "AR" mode and the full list otherwise.
                                objetosPostagemImpressao.add(objetosPostagemAR.get(iObj));
                            } else {
                                objetosPostagemImpressao.add(objetosPostagem.get(iObj));
                            }
                        } else {
                            if ("AR".equals(tipoServicoAdicional)) {
                                objetosPostagemImpressao.remove(objetosPostagemAR.get(iObj));

                            } else {
                                objetosPostagemImpressao.remove(objetosPostagem.get(iObj));
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            // A failed query or fill is logged and reported in a dialog, and the dialog stays open
            // with whatever model was installed before.
            Logger.getLogger(SelecionaObjetoPostalView.class.getName()).log(Level.SEVERE, null, ex);
            MudaCorJptionPane.mudaCor("erro", "Não foi possível consultar os Objetos Postais desta PLP.", "Busca Objetos Postais");
        } finally {
            // Runs after both success and failure, so the buttons always match the latest
            // paginaAtual and qtdPaginas.
            habilitaDesabilitaBotõesPágina();
        }
    }

    /**
     * Sets the paging buttons from paginaAtual and qtdPaginas. For example, page 1 of 3 disables
     * first and previous, page 3 of 3 disables next and last, and page 2 of 3 enables all. With a
     * single page no branch matches and the buttons keep their state, but the panel is hidden in
     * that case.
     */
    public void habilitaDesabilitaBotõesPágina() {
        if (paginaAtual == 1 && qtdPaginas > 1) {
            btnPri1.setEnabled(false);
            btnAnt1.setEnabled(false);
            btnPrx1.setEnabled(true);
            btnUlt1.setEnabled(true);
            btnIrPara1.setEnabled(true);
        } else if (paginaAtual > 1 && paginaAtual == qtdPaginas) {
            btnPri1.setEnabled(true);
            btnAnt1.setEnabled(true);
            btnPrx1.setEnabled(false);
            btnUlt1.setEnabled(false);
            btnIrPara1.setEnabled(true);
        } else if (paginaAtual > 1 && paginaAtual < qtdPaginas) {
            btnPri1.setEnabled(true);
            btnAnt1.setEnabled(true);
            btnPrx1.setEnabled(true);
            btnUlt1.setEnabled(true);
            btnIrPara1.setEnabled(true);
        } else if (paginaAtual == 0) {
            btnPri1.setEnabled(false);
            btnAnt1.setEnabled(false);
            btnPrx1.setEnabled(false);
            btnUlt1.setEnabled(false);
            btnIrPara1.setEnabled(false);
        }
    }

    /**
     * Returns a new list holding, in the same order, the objects of listaObjetosPostais for which
     * verificaSeTemTipoServco finds the given type. An empty input gives an empty list. Each
     * object checked also prints "retorno true" or "retorno false" to standard output.
     */
    public List<ObjetoPostal> objetosSelecionadosTipoServicoAdicional(List<ObjetoPostal> listaObjetosPostais, String tipoServicoAdicional) {
        List<ObjetoPostal> lista = new ArrayList<ObjetoPostal>();
        for (ObjetoPostal obj : listaObjetosPostais) {
            if (verificaSeTemTipoServco(obj, tipoServicoAdicional)) {
                System.out.println("retorno true");
                lista.add(obj);
            } else {
                System.out.println("retorno false");
            }
        }
        return lista;
    }

    /**
     * True when the object's getRelServAdicionais() contains the wanted type, using that value's
     * own contains method.
     */
    public boolean verificaSeTemTipoServco(ObjetoPostal objPostal, String tipoServicoEncontrar) {
        if (objPostal.getRelServAdicionais().contains(tipoServicoEncontrar)) {
            return true;
        }
        return false;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The form fields are created here, so initComponents must run before any other method
        // touches them.
        jScrollPane1 = new javax.swing.JScrollPane();
        tabObjetosPostais = new javax.swing.JTable();
        btnCancelar = new javax.swing.JButton();
        pnlPaginacao1 = new javax.swing.JPanel();
        lblPaginacao1 = new javax.swing.JLabel();
        btnPri1 = new javax.swing.JButton();
        btnAnt1 = new javax.swing.JButton();
        btnPrx1 = new javax.swing.JButton();
        btnUlt1 = new javax.swing.JButton();
        btnIrPara1 = new javax.swing.JButton();
        txtPagina1 = new javax.swing.JTextField();
        btnImprimir = new javax.swing.JButton();
        btnMarcaTodos = new javax.swing.JButton();
        btnDesmarcaTodos = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap(SelecionaObjetoPostalView.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N
        setResizable(false);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Placeholder model with fourteen read-only columns. carregaTabObjetosPostais replaces it
        // with the sixteen-column model as soon as the constructor loads the first page.
        tabObjetosPostais.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {
                    "Número do Pedido", "Doc. Impresso", "Objeto Postal", "Destinatario", "Endereço", "Volume", "Peso", "Altura", "Largura", "Comprimento", "Cubagem", "Serviços Adicionais", "NF", "Valor Declarado"
                }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false, false, false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tabObjetosPostais.setName("tabObjetosPostais"); // NOI18N
        // Column reordering is turned off. Column indices are fixed in the code, for example
        // column 0 is the checkbox the listener watches.
        tabObjetosPostais.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(tabObjetosPostais);
        // These resource-map headers apply only to the placeholder model. The models built later
        // take their headers from tabItensDescricao.
        tabObjetosPostais.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("tabObjetosPostais.columnModel.title0")); // NOI18N
        tabObjetosPostais.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("tabObjetosPostais.columnModel.title13")); // NOI18N
        tabObjetosPostais.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("tabObjetosPostais.columnModel.title1")); // NOI18N
        tabObjetosPostais.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("tabObjetosPostais.columnModel.title2")); // NOI18N
        tabObjetosPostais.getColumnModel().getColumn(4).setHeaderValue(resourceMap.getString("tabObjetosPostais.columnModel.title3")); // NOI18N
        tabObjetosPostais.getColumnModel().getColumn(5).setHeaderValue(resourceMap.getString("tabObjetosPostais.columnModel.title4")); // NOI18N
        tabObjetosPostais.getColumnModel().getColumn(6).setHeaderValue(resourceMap.getString("tabObjetosPostais.columnModel.title5")); // NOI18N
        tabObjetosPostais.getColumnModel().getColumn(7).setHeaderValue(resourceMap.getString("tabObjetosPostais.columnModel.title6")); // NOI18N
        tabObjetosPostais.getColumnModel().getColumn(8).setHeaderValue(resourceMap.getString("tabObjetosPostais.columnModel.title7")); // NOI18N
        tabObjetosPostais.getColumnModel().getColumn(9).setHeaderValue(resourceMap.getString("tabObjetosPostais.columnModel.title8")); // NOI18N
        tabObjetosPostais.getColumnModel().getColumn(10).setHeaderValue(resourceMap.getString("tabObjetosPostais.columnModel.title9")); // NOI18N
        tabObjetosPostais.getColumnModel().getColumn(11).setHeaderValue(resourceMap.getString("tabObjetosPostais.columnModel.title10")); // NOI18N
        tabObjetosPostais.getColumnModel().getColumn(12).setHeaderValue(resourceMap.getString("tabObjetosPostais.columnModel.title11")); // NOI18N
        tabObjetosPostais.getColumnModel().getColumn(13).setHeaderValue(resourceMap.getString("tabObjetosPostais.columnModel.title12")); // NOI18N

        // The ActionMap binds the @Action methods of this dialog by name, so renaming
        // cancelarSelecao, macaTodosObjetos or desmarcaTodosObjetos also requires changing the
        // keys used here.
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(SelecionaObjetoPostalView.class, this);
        btnCancelar.setAction(actionMap.get("cancelarSelecao")); // NOI18N
        btnCancelar.setText(resourceMap.getString("btnCancelar.text")); // NOI18N
        btnCancelar.setName("btnCancelar"); // NOI18N

        pnlPaginacao1.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        pnlPaginacao1.setName("pnlPaginacao1"); // NOI18N

        lblPaginacao1.setName("lblPaginacao1"); // NOI18N

        btnPri1.setText(resourceMap.getString("btnPri1.text")); // NOI18N
        btnPri1.setName("btnPri1"); // NOI18N
        // Each paging button calls its handler, and every handler ends by reloading the table with
        // the current filter.
        btnPri1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPri1ActionPerformed(evt);
            }
        });

        btnAnt1.setText(resourceMap.getString("btnAnt1.text")); // NOI18N
        btnAnt1.setName("btnAnt1"); // NOI18N
        btnAnt1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAnt1ActionPerformed(evt);
            }
        });

        btnPrx1.setText(resourceMap.getString("btnPrx1.text")); // NOI18N
        btnPrx1.setName("btnPrx1"); // NOI18N
        btnPrx1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrx1ActionPerformed(evt);
            }
        });

        btnUlt1.setText(resourceMap.getString("btnUlt1.text")); // NOI18N
        btnUlt1.setName("btnUlt1"); // NOI18N
        btnUlt1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUlt1ActionPerformed(evt);
            }
        });

        btnIrPara1.setText(resourceMap.getString("btnIrPara1.text")); // NOI18N
        btnIrPara1.setName("btnIrPara1"); // NOI18N
        btnIrPara1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIrPara1ActionPerformed(evt);
            }
        });

        txtPagina1.setName("txtPagina1"); // NOI18N

        javax.swing.GroupLayout pnlPaginacao1Layout = new javax.swing.GroupLayout(pnlPaginacao1);
        pnlPaginacao1.setLayout(pnlPaginacao1Layout);
        // Horizontally, the panel places the four navigation buttons side by side, then the go-to
        // button and the page field with a stretchable gap between them. The page label sits on
        // its own row.
        pnlPaginacao1Layout.setHorizontalGroup(
            pnlPaginacao1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlPaginacao1Layout.createSequentialGroup()
                .addGroup(pnlPaginacao1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlPaginacao1Layout.createSequentialGroup()
                        .addGap(229, 229, 229)
                        .addComponent(btnPri1)
                        .addGap(18, 18, 18)
                        .addComponent(btnAnt1)
                        .addGap(18, 18, 18)
                        .addComponent(btnPrx1)
                        .addGap(18, 18, 18)
                        .addComponent(btnUlt1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 82, Short.MAX_VALUE)
                        .addComponent(btnIrPara1)
                        .addGap(18, 18, 18)
                        .addComponent(txtPagina1, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlPaginacao1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lblPaginacao1, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlPaginacao1Layout.setVerticalGroup(
            pnlPaginacao1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlPaginacao1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(lblPaginacao1)
                .addComponent(txtPagina1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(btnIrPara1)
                .addComponent(btnUlt1)
                .addComponent(btnPrx1)
                .addComponent(btnAnt1)
                .addComponent(btnPri1))
        );

        // The print click is handled by btnImprimirActionPerformed through the listener added
        // below.
        btnImprimir.setAction(actionMap.get("selecionaCartao")); // NOI18N
        btnImprimir.setText(resourceMap.getString("btnImprimir.text")); // NOI18N
        btnImprimir.setName("btnImprimir"); // NOI18N
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        // The action name is spelled "macaTodosObjetos" both here and on the method, and the two
        // must stay identical for the binding to find it.
        btnMarcaTodos.setAction(actionMap.get("macaTodosObjetos")); // NOI18N
        btnMarcaTodos.setText(resourceMap.getString("btnMarcaTodos.text")); // NOI18N
        btnMarcaTodos.setName("btnMarcaTodos"); // NOI18N

        btnDesmarcaTodos.setAction(actionMap.get("desmarcaTodosObjetos")); // NOI18N
        btnDesmarcaTodos.setText(resourceMap.getString("btnDesmarcaTodos.text")); // NOI18N
        btnDesmarcaTodos.setName("btnDesmarcaTodos"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table fills the width, the paging panel sits under it, and the bottom row holds mark
        // all and unmark all on the left and print and cancel on the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnMarcaTodos)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnDesmarcaTodos)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 458, Short.MAX_VALUE)
                        .addComponent(btnImprimir)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnCancelar))
                    .addComponent(pnlPaginacao1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 828, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 431, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlPaginacao1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnMarcaTodos)
                    .addComponent(btnDesmarcaTodos)
                    .addComponent(btnCancelar)
                    .addComponent(btnImprimir))
                .addContainerGap())
        );

        // Makes the four bottom buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {btnCancelar, btnDesmarcaTodos, btnImprimir, btnMarcaTodos});

        // Sizes the dialog to its components' preferred sizes. Because the dialog is not
        // resizable, this size stays fixed.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Moving to page 1 reuses the current filter, since ePesquisa is true.
     */
    private void btnPri1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPri1ActionPerformed
        paginaAtual = 1;
        carregaTabObjetosPostais(true, paginaAtual);
    }//GEN-LAST:event_btnPri1ActionPerformed

    /**
     * The guard keeps the page at or above 1. The table is reloaded even when the page did not
     * change.
     */
    private void btnAnt1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAnt1ActionPerformed
        if (paginaAtual > 1) {
            paginaAtual--;
        }
        carregaTabObjetosPostais(true, paginaAtual);
    }//GEN-LAST:event_btnAnt1ActionPerformed

    /**
     * The guard keeps the page at or below qtdPaginas, for example 3 stays 3 when there are 3
     * pages. The table is still reloaded.
     */
    private void btnPrx1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrx1ActionPerformed
        if (paginaAtual < qtdPaginas) {
            paginaAtual++;
        }
        carregaTabObjetosPostais(true, paginaAtual);
    }//GEN-LAST:event_btnPrx1ActionPerformed

    /**
     * Jumps to the page count computed by the last load.
     */
    private void btnUlt1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnUlt1ActionPerformed
        paginaAtual = qtdPaginas;
        carregaTabObjetosPostais(true, paginaAtual);
    }//GEN-LAST:event_btnUlt1ActionPerformed

    private void btnIrPara1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIrPara1ActionPerformed
        // The text is parsed only after Formatar.isInteger accepts it, and it must lie between 1
        // and qtdPaginas. For example, with 3 pages, "4", "0" or "abc" show the alert and keep the
        // current page.
        if (Formatar.isInteger(txtPagina1.getText()) && Integer.parseInt(txtPagina1.getText()) <= qtdPaginas && Integer.parseInt(txtPagina1.getText()) > 0) {
            paginaAtual = Integer.parseInt(txtPagina1.getText());
            carregaTabObjetosPostais(true, paginaAtual);
        } else {
            MudaCorJptionPane.mudaCor("alerta", "A página " + txtPagina1.getText() + " não é válida!.", "Objetos Postais");
        }
    }//GEN-LAST:event_btnIrPara1ActionPerformed

    /**
     * OK is set before the empty check. When nothing is marked, the alert is shown and the dialog
     * stays open. Otherwise, hiding the dialog lets a caller blocked on a modal setVisible(true)
     * continue and read the marked objects.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        modoRetorno = ParametrosApi.ModoRetorno.OK;
        if (objetosPostagemImpressao.isEmpty()) {
            MudaCorJptionPane.mudaCor("alerta", "Selecione ao menos um Objeto Postal para realizar a impressão.", "Imprimir");

            return;
        }

        setVisible(false);


    }//GEN-LAST:event_btnImprimirActionPerformed

    @Action
    public void cancelarSelecao() {
        modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        setVisible(false);
    }

    @Action
    public void macaTodosObjetos() {
        // Covers only the rows of the current page. Rows already marked are skipped, so no object
        // is added to the print list twice.
        for (int i = 0; i < tabObjetosPostais.getRowCount(); i++) {
            if (!Boolean.TRUE.equals(tabObjetosPostais.getValueAt(i, 0))) {
                tabObjetosPostais.setValueAt(true, i, 0);
            }
        }
    }

    /**
     * Acts only on the rows of the current page. Each row set to false fires the listener, which
     * removes that object from the print list, so marks on other pages are kept.
     */
    @Action
    public void desmarcaTodosObjetos() {
        for (int i = 0; i < tabObjetosPostais.getRowCount(); i++) {
            tabObjetosPostais.setValueAt(false, i, 0);
        }
    }

    /**
     * Returns the full result of the last load, not the "AR" subset. The fill loop reads rows
     * through this getter in non-"AR" mode.
     */
    public List<ObjetoPostal> getObjetosPostagem() {
        return objetosPostagem;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAnt1;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnDesmarcaTodos;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnIrPara1;
    private javax.swing.JButton btnMarcaTodos;
    private javax.swing.JButton btnPri1;
    private javax.swing.JButton btnPrx1;
    private javax.swing.JButton btnUlt1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblPaginacao1;
    private javax.swing.JPanel pnlPaginacao1;
    private javax.swing.JTable tabObjetosPostais;
    private javax.swing.JTextField txtPagina1;
    // End of variables declaration//GEN-END:variables
}

/*
 * Shows a dialog that lists postal objects whose pay-on-delivery amount needs checking, one row
 * each with the recipient name, the amount, a message and the allowed minimum and maximum, and
 * lets the user edit the amount or delete rows. The constructor takes the object list plus three
 * parallel lists (messages, minimums, maximums) that must match its size and order, stores them
 * without copying and builds the table from them. "Concluir" runs concluir, which checks each
 * edited amount against its range and writes accepted amounts into the objects. "Cancelar" runs
 * fechar, which empties the object list. After the dialog hides, the caller reads
 * getObjetosValidos and getObjetos.
 */
package br.com.cyralin.bsb.sigep.plp.janela;

import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.ActionMap;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;

public class ListaObjetoPagEntregaView extends javax.swing.JDialog {

    private Plp plpEdicao = null;
    public ParametrosApi.ModoEdicao modoEdicao = ParametrosApi.ModoEdicao.ADICIONAR;
    private EntityManager em;
    /**
     * Header labels for the five columns that carregaObjetosPostais fills by index 0 to 4, so the
     * order here must match that loop.
     */
    String[] tabItensDescricao = {"Destinatário", "Valor a Cobrar", "Mensagem", "Mínimo", "Máximo"};
    /**
     * Live table model. validarObjetos reads the edited amounts from its column 1 and
     * excluirObjeto removes rows from it, so its rows must stay aligned with the list indexes.
     */
    private DefaultTableModel iptm;
    /**
     * This is the caller's own list, not a copy, so deletions here and the clear in fechar also
     * change the list the caller passed in.
     */
    private List<ObjetoPostal> opErroPagamentoEntrega;
    private List<String> msgErroPagEntrega;
    private List<Double> objetosErroPagEntregaMin;
    private List<Double> objetosErroPagEntregaMax;
    /**
     * Stays null until concluir runs, which sets it to true or false. fechar never sets it, so
     * after a cancel on a first showing the getter returns null.
     */
    private Boolean objetosValidos;

    public Boolean getObjetosValidos() {
        return objetosValidos;
    }

    /**
     * Returns the same list as getOpErroPagamentoEntrega. It is empty after Cancelar and, after
     * Concluir, holds the remaining objects with their accepted amounts.
     */
    public List<ObjetoPostal> getObjetos() {
        return opErroPagamentoEntrega;
    }

    public ListaObjetoPagEntregaView(javax.swing.JFrame parent, boolean modal, Plp plp,
            List<ObjetoPostal> opErroPagamentoEntregaPar, List<String> msgErroPagEntregaPar,
            List<Double> objetosErroPagEntregaMinPar, List<Double> objetosErroPagEntregaMaxPar,
            ParametrosApi.ModoEdicao me, EntityManager em) {
        // initComponents must run before the following lines, because it creates btnSair and the
        // table that they and carregaObjetosPostais use.
        super(parent, modal);
        initComponents();
        this.em = em;
        plpEdicao = plp;
        modoEdicao = me;
        opErroPagamentoEntrega = opErroPagamentoEntregaPar;
        msgErroPagEntrega = msgErroPagEntregaPar;
        objetosErroPagEntregaMin = objetosErroPagEntregaMinPar;
        objetosErroPagEntregaMax = objetosErroPagEntregaMaxPar;
        btnSair.setText("Concluir");
        setLocationRelativeTo(null);

        // The table is filled last, after all four lists are stored, because it reads every one of
        // them by row index.
        carregaObjetosPostais();
    }

    public List<ObjetoPostal> getOpErroPagamentoEntrega() {
        return opErroPagamentoEntrega;
    }

    /**
     * Builds the table model from the lists; a deletion removes the same row from the lists and
     * the model, so table rows keep matching list indexes.
     */
    private void carregaObjetosPostais() {
        // The row count comes from the object list alone, and the other three lists are read at
        // the same indexes, so a shorter list throws IndexOutOfBoundsException.
        iptm = new DefaultTableModel(tabItensDescricao, opErroPagamentoEntrega.size()) {

            @Override
            public boolean isCellEditable(int row, int col) {
                // only the "Valor a Cobrar" and "Mensagem" columns can be edited
                if (col != 1 & col != 2) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        String endereco = "";

        for (int linha = 0; linha < opErroPagamentoEntrega.size(); linha++) {
            // Follows the recipient address to the person's name. Column 1 starts with the
            // object's current amount as is, and validarObjetos later reads it back through
            // toString.
            iptm.setValueAt(opErroPagamentoEntrega.get(linha).getEnderecoDestinatario().getPessoa().getNome(), linha, 0);
            iptm.setValueAt(opErroPagamentoEntrega.get(linha).getValorACobrar(), linha, 1);
            iptm.setValueAt(msgErroPagEntrega.get(linha), linha, 2);
            iptm.setValueAt(objetosErroPagEntregaMin.get(linha), linha, 3);
            iptm.setValueAt(objetosErroPagEntregaMax.get(linha), linha, 4);
        }
        // Replaces the placeholder model built in initComponents, whose five columns are all
        // read-only.
        tableObjetosPostais.setModel(iptm);
        // Relative preferred widths: the message column gets the most room (200), against 15 for
        // the amount.
        tableObjetosPostais.getColumnModel().getColumn(0).setPreferredWidth(90);
        tableObjetosPostais.getColumnModel().getColumn(1).setPreferredWidth(15);
        tableObjetosPostais.getColumnModel().getColumn(2).setPreferredWidth(200);
        tableObjetosPostais.getColumnModel().getColumn(3).setPreferredWidth(30);
        tableObjetosPostais.getColumnModel().getColumn(4).setPreferredWidth(30);

    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel6 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tableObjetosPostais = new javax.swing.JTable();
        btnSair = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Objetos Postais com Restrições");

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder("Tabela de Objetos Postais - Validar Pagamento na Entrega"));
        jPanel6.setName("jPanel6"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tableObjetosPostais.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Destinatário", "Valor a Cobrar", "Mensagem", "Mínimo", "Máximo"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tableObjetosPostais.setName("tableObjetosPostais"); // NOI18N
        jScrollPane1.setViewportView(tableObjetosPostais);

        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 673, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(30, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 395, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The Swing Application Framework action map links the three buttons to the @Action
        // methods of this instance by name: "concluir", "fechar" and "excluirObjeto".
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(ListaObjetoPagEntregaView.class, this);
        btnSair.setAction(actionMap.get("concluir")); // NOI18N
        btnSair.setLabel("Concluir");
        btnSair.setName("btnConcluir"); // NOI18N
        btnSair.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSairActionPerformed(evt);
            }
        });

        jButton1.setAction(actionMap.get("fechar")); // NOI18N
        jButton1.setLabel("Cancelar");
        jButton1.setName("cmdCancelar"); // NOI18N

        jButton2.setAction(actionMap.get("excluirObjeto")); // NOI18N
        jButton2.setLabel("Excluir");
        jButton2.setName("cmdExcluirObjeto"); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(458, 458, 458)
                        .addComponent(jButton2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnSair, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSair, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton2, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>

    private void btnSairActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Cancel path: empties the caller's object list so that getObjetos returns nothing, then hides
     * the dialog without validating.
     */
    @Action
    public void fechar() {
        opErroPagamentoEntrega.clear();
        setVisible(false);
    }

    /**
     * Sets objetosValidos to true first, lowers it and shows an alert when any row fails, and
     * hides the dialog in both cases so that the caller acts on the result.
     */
    @Action
    public void concluir() {
        objetosValidos = true;
        if (!validarObjetos()) {

            MudaCorJptionPane.mudaCor("alerta", "Verifique a mensagem de erro. Objetos com erro deverão "
                    + "ser corrigidos ou excluídos.", "Valida Objeto Pagamento na Entrega");
            objetosValidos = false;
        }
        setVisible(false);
    }

    @Action
    public void excluirObjeto() {
        // This is -1 when no row is selected. The table has no row sorter, so the selected view
        // row is also the list index.
        int linha = tableObjetosPostais.getSelectedRow();
        if (linha < 0) {
            return;
        }
        opErroPagamentoEntrega.remove(linha);
        // keep the parallel lists aligned with the objects
        msgErroPagEntrega.remove(linha);
        objetosErroPagEntregaMin.remove(linha);
        objetosErroPagEntregaMax.remove(linha);
        // Only the deleted row leaves the table, so values edited in the other rows stay.
        iptm.removeRow(linha);
    }

    /**
     * Walks the rows in list order and reads each amount from the table, not from the object. For
     * example, "12,50" becomes 12.5; with min 10.0 and max 100.0 it is in range and is written
     * back with setValorACobrar. Text that does not parse marks a failure and skips the row. An
     * out-of-range value leaves the object unchanged and fails the check unless the row's message
     * begins with "O valor". An empty list returns true.
     */
    private Boolean validarObjetos() {
        Boolean retorno = true;
        if (!opErroPagamentoEntrega.isEmpty()) {
            for (int linha = 0; linha < opErroPagamentoEntrega.size(); linha++) {

                Double novoValor;
                try {
                    // The comma is turned into a dot, so both "12,50" typed by the user and "12.5"
                    // from Double.toString parse.
                    novoValor = Double.parseDouble(iptm.getValueAt(linha, 1).toString().replaceAll(",", "."));
                } catch (NumberFormatException e) {
                    retorno = false;
                    continue;
                }
                Double valorMinimo = objetosErroPagEntregaMin.get(linha);
                Double valorMaximo = objetosErroPagEntregaMax.get(linha);
                ObjetoPostal op = opErroPagamentoEntrega.get(linha);
                String msgErro = msgErroPagEntrega.get(linha);

                if (!(novoValor >= valorMinimo && novoValor <= valorMaximo)) {
                    if (!msgErro.substring(0, 7).equals("O valor")) {
                        retorno = false;
                    }
                } else {
                    // Only in-range values reach the object, and the same object is stored back at
                    // its own index.
                    op.setValorACobrar(novoValor);
                    opErroPagamentoEntrega.set(linha, op);
                }
            }
        }

        return retorno;
    }
    // Variables declaration
    private javax.swing.JButton btnSair;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tableObjetosPostais;
    // End of variables declaration
}

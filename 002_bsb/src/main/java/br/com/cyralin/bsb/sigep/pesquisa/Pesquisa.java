/*
 * Builds a search filter from a modal Swing dialog whose table has one row per searchable field,
 * with columns for the field, a relational operator and a value. The constructor loads the field
 * definitions into a PesquisaW, puts one field in each row, and installs an operator combo editor
 * and a type-aware value editor. Listeners on both editors check each edit through
 * validaOperacaoPesquisa and validaCampoTabelaPesquisa, and those checks report their messages
 * through the shared erro field. Pressing search commits the value still being edited and
 * revalidates every filled row. It then turns each filled row into a PesquisaW criterion, stores
 * the resulting where text, list and map, sets modoRetorno to OK and hides the dialog.
 */
package br.com.cyralin.bsb.sigep.pesquisa;

import br.com.cyralin.bsb.sigep.impDest.Utils;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class Pesquisa extends javax.swing.JDialog {

    /**
     * Holds the field definitions and the criteria being built. Row i of tabCriterios always
     * corresponds to pesquisa.getCampos().get(i), and every validator and editor relies on that
     * index match to find the field type of a row.
     */
    private PesquisaW pesquisa = null;
    private List<String> whereLista = null;
    /**
     * Base query received from the caller. If it contains "o.objetosPostais" or "o.enderecos",
     * extra row-specific rules apply. Whether it already contains WHERE decides how setWhere joins
     * the filter.
     */
    private String whereBase = "";
    /**
     * Final query text: whereBase followed by the bracketed filter. It is empty until setWhere
     * runs.
     */
    private String where = "";
    private Map<String, Object> mapa = null;
    /**
     * Stays null until a button hides the dialog. It becomes OK after a successful search and
     * CANCELAR after cancel, so after a modal setVisible(true) returns it shows which button
     * closed the dialog.
     */
    public ParametrosApi.ModoRetorno modoRetorno = null;
    /**
     * These three combos and the two text fields below are created by the ArrayObjectCellEditor
     * constructor, not by initComponents. They are null until the constructor installs that
     * editor.
     */
    private JComboBox comboUf;
    private JComboBox comboStatusPlp;
    private JComboBox comboStatusObjeto;
    private JTextField texto;
    /**
     * Read-only field returned as the value editor for rows that have no operator yet, so no value
     * can be typed before an operator is chosen.
     */
    private JTextField texto1;
    /**
     * Message text written by validaCampoTabelaPesquisa and validaOperacaoPesquisa and read by the
     * editor listeners and the search button. Each validator clears it on entry, so it only
     * describes the most recent check.
     */
    private String erro = "";

    /**
     * The four arrays go straight to PesquisaW.setCampos. Any exception from that call is only
     * printed, and construction carries on with whatever fields getCampos then returns.
     */
    public Pesquisa(java.awt.Frame parent, boolean modal, String whereConsultaBase, String[] listaColunas, String[] listaCampos, String listaMetodos[], Class[] listaClasseDados) {

        super(parent, modal);

        // Must run first, because it creates tabCriterios, cmbConector and the buttons that the
        // rest of the constructor uses.
        initComponents();
        pesquisa = new PesquisaW();
        whereBase = whereConsultaBase;

        // Replaces the title that initComponents loaded from the resource map.
        setTitle("Parâmetros de Pesquisa");
        try {
            pesquisa.setCampos(listaColunas, listaCampos, listaMetodos, listaClasseDados);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        DefaultTableModel dtm = (DefaultTableModel) tabCriterios.getModel();

        // The model starts with the single null row made by initComponents. Resizing it to the
        // field count gives exactly one row per field.
        dtm.setRowCount(pesquisa.getCampos().size());

        for (int i = 0; i < pesquisa.getCampos().size(); i++) {
            // Column 0 holds the Campo object itself, not its text. adicionarLinhaComoCriterio
            // casts it back, and the validators use its toString to look for words such as "Hora"
            // or "Data".
            dtm.setValueAt(pesquisa.getCampos().get(i), i, 0);
        }
        tabCriterios.setModel(dtm);

        // The operator editor offers the strings from pesquisa.getTipoOperador(). The position of
        // the chosen string in that array is later used as the index into TipoOperador.values().
        tabCriterios.getColumnModel().getColumn(1).setCellEditor(new MyComboBoxEditor(pesquisa.getTipoOperador()));

        // Creating this editor also creates comboUf, comboStatusPlp, comboStatusObjeto, texto and
        // texto1, which btnPesquisaActionPerformed and jButton1ActionPerformed read later.
        tabCriterios.getColumnModel().getColumn(2).setCellEditor(new ArrayObjectCellEditor());

        // When an operator edit ends with an empty value, the value in column 2 is cleared as
        // well. This way a row without an operator never keeps a stale value that the search loops
        // could pick up.
        tabCriterios.getColumnModel().getColumn(1).getCellEditor().addCellEditorListener(
                new CellEditorListener() {

                    @Override
                    public void editingStopped(ChangeEvent e) {
                        if (tabCriterios.getColumnModel().getColumn(1).getCellEditor().getCellEditorValue() != null) {
                            // Uses the selected row, so it assumes the row being edited is also
                            // the selected one.
                            int linha = tabCriterios.getSelectedRow();
                            /**
                             * Se a operação foi limpa na edição de campo ou na
                             * verficação da operação deve-se limpar o tb o
                             * campo de edição.
                             */

                            if (tabCriterios.getColumnModel().getColumn(1).getCellEditor().getCellEditorValue().toString().isEmpty()) {
                                tabCriterios.setValueAt("", linha, 2);
                            }
                        }
                    }

                    @Override
                    public void editingCanceled(ChangeEvent e) {
                    }
                }
        );

        // A second, independent listener on the same operator editor. It rejects operators that do
        // not fit the row. On failure it shows erro and blanks the operator. Writing through
        // setValueAt does not start or stop an edit, so it does not trigger either listener again.
        tabCriterios.getColumnModel().getColumn(1).getCellEditor().addCellEditorListener(
                new CellEditorListener() {
                    @Override
                    public void editingStopped(ChangeEvent e) {
                        if (tabCriterios.getColumnModel().getColumn(1).getCellEditor().getCellEditorValue() != null) {
                            if (!tabCriterios.getColumnModel().getColumn(1).getCellEditor().getCellEditorValue().equals("")) {
                                int linha = tabCriterios.getSelectedRow();

                                // Example: in an "o.objetosPostais" base, choosing ">" on row 3
                                // fails because comparisons are allowed only on rows 0 and 5.
                                if (!validaOperacaoPesquisa(linha)) {
                                    MudaCorJptionPane.mudaCor("erro", erro, "Pesquisa");
                                    // Only records row and column as the editing position. The
                                    // rejected operator is then replaced by an empty string.
                                    tabCriterios.setEditingColumn(1);
                                    tabCriterios.setEditingRow(linha);
                                    tabCriterios.setValueAt("", linha, 1);
                                }
                            }
                        }
                    }

                    @Override
                    public void editingCanceled(ChangeEvent e) {
                    }
                });

        // Checks the value once its edit stops. The editor value is null when the row has no
        // operator (see stopCellEditing), and in that case nothing is checked. On failure only a
        // message is shown, and the value stays in the table.
        tabCriterios.getColumnModel().getColumn(2).getCellEditor().addCellEditorListener(
                new CellEditorListener() {
                    @Override
                    public void editingStopped(ChangeEvent e) {
                        if (tabCriterios.getColumnModel().getColumn(2).getCellEditor().getCellEditorValue() != null) {
                            int linha = tabCriterios.getSelectedRow();

                            if (!validaCampoTabelaPesquisa(linha)) {
                                MudaCorJptionPane.mudaCor("erro", erro, "Pesquisa");
                                tabCriterios.setEditingColumn(2);
                                tabCriterios.setEditingRow(linha);
                            }
                        }
                    }

                    @Override
                    public void editingCanceled(ChangeEvent e) {
                    }
                }
        );

        // A null argument centers the dialog on the screen.
        setLocationRelativeTo(null);
    }

    /**
     * Checks the text in column 2 of one row against row rules chosen by whereBase and then
     * against type rules chosen by the field's clazz. The result is false if any rule fails. Row
     * rules append to erro, but most type rules overwrite it, so the last failing type check
     * decides the message. Column 2 must not be null, because each branch calls toString on it.
     */
    private Boolean validaCampoTabelaPesquisa(int linha) {
        Boolean valido = true;

        erro = "";

        if (whereBase.contains("o.objetosPostais")) {
            // Example for this base: on row 0, "12a3" fails at 'a' and "123" passes. An empty
            // value passes because the loop never runs.
            if (linha == 0) { //    Campo na posição 0 e nele apenas podem ser digitados numeros
                String valor = tabCriterios.getValueAt(linha, 2).toString();
                for (int i = 0; i < valor.length(); i++) {
                    Character caractere = valor.charAt(i);

                    if (!Character.isDigit(caractere)) {
                        erro += (erro.length() > 0 ? "\n" : "") + "Para o critério na linha " +
                                linha + " digite apenas valores numéricos. ";
                        valido = false;
                        break;
                    }
                }
            } else {
                if (linha == 2) { //    Campo na posição 2 e nele apenas podem ser digitados numeros
                    String valor = tabCriterios.getValueAt(linha, 2).toString();
                    for (int i = 0; i < valor.length(); i++) {
                        Character caractere = valor.charAt(i);

                        if (!Character.isDigit(caractere)) {
                            erro += (erro.length() > 0 ? "\n" : "") + "Para o critério na linha " +
                                    linha + " digite apenas valores numéricos. ";
                            valido = false;
                            break;
                        }
                    }
                }
            }
        }

        if (whereBase.contains("o.enderecos")) {
            // Campos nas posições 2, 3, 4, 7 e 12 aceitam apenas números (parênteses são tolerados).
            if (linha == 2 || linha == 3 || linha == 4 || linha == 7 || linha == 12) {
                String valor = tabCriterios.getValueAt(linha, 2).toString();
                for (int i = 0; i < valor.length(); i++) {
                    Character caractere = valor.charAt(i);

                    if (!Character.isDigit(caractere) && !valor.contains("(") && !valor.contains(")")) {
                        erro += (erro.length() > 0 ? "\n" : "") + "Para o critério na linha " +  linha + " digite apenas valores numéricos. ";
                        valido = false;
                        break;
                    }
                }
            }
        }

        // Date fields are checked in two steps: a shape check chosen by the field name, then a
        // strict parse with the matching pattern. Either step can set valido to false.
        if (pesquisa.getCampos().get(linha).clazz.equals(Date.class)) {
            String dataString = tabCriterios.getValueAt(linha, 2).toString();
            String nomeCampo = tabCriterios.getValueAt(linha, 0).toString();

            // Default pattern. It is also used for Date fields whose name contains none of "Hora",
            // "Data" or "Período"; those get only the strict parse.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            /* Ajuste para validar quando o campo for de hora. */

            if (nomeCampo.contains("Hora")) {
                // validaCampo checks only the hh:mm:ss shape and that the characters are digits. A
                // value with the right shape but out of range, such as "25:00:00", is left for the
                // strict parse below.
                valido = validaCampo(dataString, nomeCampo, linha);

                if (!valido) {
                    erro = "linha " + linha + ": O formato de um campo hora deve ser hh:mm:ss." + " Valor Informado: " + dataString;
                }

                format = null;
                format = new SimpleDateFormat("HH:mm:ss");
            } else if (nomeCampo.contains("Data") || nomeCampo.contains("Período")) {
                try {
                    // If isDate throws, the exception is only logged and valido keeps its earlier
                    // value. The strict parse below still runs.
                    valido = Utils.isDate(dataString);
                } catch (ParseException ex) {
                    Logger.getLogger(Pesquisa.class.getName()).log(Level.SEVERE, null, ex);
                }
                if (!valido) {
                    // A ten-character value has the right length, so the problem must be an
                    // impossible date, such as day 31 in a thirty-day month. Any other length gets
                    // the format message.
                    if (dataString.length() == 10) {
                        erro = "linha " + linha + ": Data inválida." + " Valor Informado: " + dataString;
                    } else {
                        erro = "linha " + linha + ": O formato de um campo data deve ser dd/mm/aaaa." + " Valor Informado: " + dataString;
                    }

                }
            }

            try {
                // Non-lenient parsing rejects out-of-range fields instead of rolling them over. A
                // lenient parse would turn day 32 into the first day of the next month.
                format.setLenient(false);
                format.parse(dataString);
            } catch (ParseException ex) {
                if (nomeCampo.contains("Hora")) {
                    erro = "linha " + linha + ": O formato de um campo hora deve ser hh:mm:ss." + " Valor Informado: " + dataString;
                }

                if (nomeCampo.contains("Data") || nomeCampo.contains("Período")) {
                    if (dataString.length() == 10) {
                        erro = "linha " + linha + ": Data inválida." + " Valor Informado: " + dataString;
                    } else {
                        erro = "linha " + linha + ": O formato de um campo data deve ser dd/mm/aaaa." + " Valor Informado: " + dataString;
                    }

                }

                // A parse failure always makes the row invalid, even if the shape checks above
                // passed.
                valido = false;
            }
        }

        if (pesquisa.getCampos().get(linha).clazz.equals(float.class)) {
            try {
                // Commas become points, so "3,5" parses as 3.5, and "3.5" is accepted as well.
                String floatString = tabCriterios.getValueAt(linha, 2).toString().replace(",", ".");
                Float f = Float.parseFloat(floatString);
            } catch (NumberFormatException ex) {
                erro = "linha " + linha + ": O formato de um campo float deve ser composto apenas de seus digitos e separador decimal válidos.";
                valido = false;
            }

        }

        // parseInt accepts an optional sign and only digits. "-5" and "12" pass; "1,2", "1.0" and
        // anything outside the int range fail.
        if (pesquisa.getCampos().get(linha).clazz.equals(Integer.class)) {
            try {
                String integerString = tabCriterios.getValueAt(linha, 2).toString();
                Integer i = Integer.parseInt(integerString);
            } catch (NumberFormatException ex) {
                erro = "linha " + linha + ": O formato de um campo inteiro deve ser composto apenas de seus digitos válidos.";
                valido = false;
            }

        }

        if (pesquisa.getCampos().get(linha).clazz.equals(int.class)) {
            try {
                String intString = tabCriterios.getValueAt(linha, 2).toString();
                int i = Integer.parseInt(intString);
            } catch (NumberFormatException ex) {
                erro = "linha " + linha + ": O formato de um campo inteiro deve ser composto apenas de seus digitos válidos.";
                valido = false;
            }

        }

        if (pesquisa.getCampos().get(linha).clazz.equals(long.class) || pesquisa.getCampos().get(linha).clazz.equals(Long.class)) {
            try {
                // The comma is replaced with a point, but parseLong accepts no decimal point. So
                // "1,5" fails exactly like "1.5"; only whole numbers within the long range pass.
                String longString = tabCriterios.getValueAt(linha, 2).toString().replace(",", ".");
                long l = Long.parseLong(longString);
            } catch (NumberFormatException ex) {
                erro = "linha " + linha + ": O formato de um campo numerico com decimais deve ser composto apenas de seus digitos e separador decimal válidos.";
                valido = false;
            }

        }
        if (pesquisa.getCampos().get(linha).clazz.equals(double.class)) {
            try {
                // Comma becomes point, so "2,75" parses as 2.75. parseDouble also accepts forms
                // such as "1e3".
                String doubleString = tabCriterios.getValueAt(linha, 2).toString().replace(",", ".");
                double l = Double.parseDouble(doubleString);
            } catch (NumberFormatException ex) {
                erro = "linha " + linha + ": O formato de um campo numérico com decimais deve ser composto apenas de seus digitos e separador decimal válidos.";
                valido = false;
            }

        }

        return valido;
    }

    /**
     * Checks only the shape of a value for a field kind chosen by words in tipoCampo. For "Hora"
     * the value needs length 8, ':' at indexes 2 and 5, and digits elsewhere. For "Data" or
     * "Período" the outcome depends only on length 10 and '/' at indexes 2 and 5. Any other kind
     * returns true.
     */
    public Boolean validaCampo(String campoValidar, String tipoCampo, int linha) {
        Boolean valido = true;

        if (tipoCampo.contains("Hora")) {
            // The length is checked before any substring call, so the fixed indexes below never
            // run past the end of the text.
            if (campoValidar.length() != 8) {
                valido = false;
            } else {
                String validaPosicoesCampo = campoValidar.substring(2, 3);

                if (!campoValidar.substring(2, 3).equalsIgnoreCase(":")) {
                    valido = false;
                } else if (!campoValidar.substring(5, 6).equalsIgnoreCase(":")) {
                    valido = false;
                } else {
                    // Joins the three two-character groups; for example "08:30:15" becomes
                    // "083015", which then must consist only of digits.
                    validaPosicoesCampo = campoValidar.substring(0, 2) + campoValidar.substring(3, 5) + campoValidar.substring(6);
                    valido = Utils.isCompostoPorNumeros(validaPosicoesCampo);
                }
            }
        } else if (tipoCampo.contains("Data") || tipoCampo.contains("Período")) {
            if (campoValidar.length() != 10) {
                valido = false;
            } else {
                String validaPosicoesCampo = campoValidar.substring(2, 3);

                if (!campoValidar.substring(2, 3).equalsIgnoreCase("/")) {
                    valido = false;
                } else if (!campoValidar.substring(5, 6).equalsIgnoreCase("/")) {
                    valido = false;
                } else {
                    validaPosicoesCampo = campoValidar.substring(0, 2) + campoValidar.substring(3, 5) + campoValidar.substring(6);
                }
            }
        }

        return valido;
    }

    /**
     * Checks the operator in column 1 of one row. Comparison operators are allowed only on listed
     * rows for the two known bases. Text operators such as "inicia com" are rejected for dates and
     * numbers, and enum fields accept only "=". Column 1 must not be null, because equals is
     * called on it.
     */
    private Boolean validaOperacaoPesquisa(int linha) {
        Boolean valido = true;
        erro = "";
        
        if (whereBase.contains("o.objetosPostais")) {
            // Example for this base: row 0 or row 5 may use "<=", while the same operator on row 1
            // fails.
            if (linha != 0 && linha != 5) { // operadores de comparação só são aceitos nas linhas 0 e 5
                if (tabCriterios.getValueAt(linha, 1).equals(">") ||
                        tabCriterios.getValueAt(linha, 1).equals(">=") ||
                            tabCriterios.getValueAt(linha, 1).equals("<") ||
                                tabCriterios.getValueAt(linha, 1).equals("<=") ||
                                        tabCriterios.getValueAt(linha, 1).equals("<>")) {
                    erro += (erro.length() > 0 ? "\n" : "") + "linha " + linha + ": Os operadores '>', '>=', '<', '<=' e '<>' " + "são incompatíveis com o campo em edição. ";
                    valido = false;

                }
            }
           
        }

        if (whereBase.contains("o.enderecos")) {
            // For an "o.enderecos" base, only rows 11 and 13 accept '>', '>=', '<', '<=' or '<>'.
            if (linha != 11 && linha != 13) { // operadores de comparação só são aceitos nas linhas 11 e 13
               if (tabCriterios.getValueAt(linha, 1).equals(">") ||
                        tabCriterios.getValueAt(linha, 1).equals(">=") ||
                            tabCriterios.getValueAt(linha, 1).equals("<") ||
                                tabCriterios.getValueAt(linha, 1).equals("<=") ||
                                        tabCriterios.getValueAt(linha, 1).equals("<>")) {
                    erro += (erro.length() > 0 ? "\n" : "") + "linha " + linha + ": Os operadores '>', '>=', '<', '<=' e '<>' " + "são incompatíveis com o campo em edição. ";
                    valido = false;

                }
            } 
        }

        // Dates, floats, integers, longs and doubles cannot be matched with text operators. These
        // checks append to erro, so one row can collect several lines.
        if (pesquisa.getCampos().get(linha).clazz.equals(Date.class)) {
            if (tabCriterios.getValueAt(linha, 1).equals("inicia com") ||
                    tabCriterios.getValueAt(linha, 1).equals("termina com") ||
                        tabCriterios.getValueAt(linha, 1).equals("contém")) {
                erro += (erro.length() > 0 ? "\n" : "") + "linha " + linha + ": Os operadores 'inicia com', 'termina com' e 'contém' são incompatíveis com campos data. ";
                valido = false;
            }
        }

        if (pesquisa.getCampos().get(linha).clazz.equals(float.class)) {
            if (tabCriterios.getValueAt(linha, 1).equals("inicia com") ||
                    tabCriterios.getValueAt(linha, 1).equals("termina com") ||
                        tabCriterios.getValueAt(linha, 1).equals("contém")) {
                erro += (erro.length() > 0 ? "\n" : "") + "linha " + linha + ": Os operadores 'inicia com', 'termina com' e 'contém' " + "são incompatíveis com o campo em edição. ";
                valido = false;
            }
        }

        if (pesquisa.getCampos().get(linha).clazz.equals(Integer.class)) {
            if (tabCriterios.getValueAt(linha, 1).equals("inicia com") ||
                    tabCriterios.getValueAt(linha, 1).equals("termina com") ||
                        tabCriterios.getValueAt(linha, 1).equals("contém")) {
                erro += (erro.length() > 0 ? "\n" : "") + "linha " + linha + ": Os operadores 'inicia com', 'termina com' e 'contém' " + "são incompatíveis com o campo em edição. ";
                valido = false;
            }
        }

        if (pesquisa.getCampos().get(linha).clazz.equals(int.class)) {
            if (tabCriterios.getValueAt(linha, 1).equals("inicia com") ||
                    tabCriterios.getValueAt(linha, 1).equals("termina com") ||
                        tabCriterios.getValueAt(linha, 1).equals("contém")) {
                erro += (erro.length() > 0 ? "\n" : "") + "linha " + linha + ": Os operadores 'inicia com', 'termina com' e 'contém' " + "são incompatíveis com o campo em edição. ";
                valido = false;
            }
        }

        if (pesquisa.getCampos().get(linha).clazz.equals(Long.class)) {
            if (tabCriterios.getValueAt(linha, 1).equals("inicia com") ||
                    tabCriterios.getValueAt(linha, 1).equals("termina com") ||
                        tabCriterios.getValueAt(linha, 1).equals("contém")) {
                erro += (erro.length() > 0 ? "\n" : "") + "linha " + linha + ": Os operadores 'inicia com', 'termina com' e 'contém' " + "são incompatíveis com o campo em edição. ";
                valido = false;
            }
        }

        if (pesquisa.getCampos().get(linha).clazz.equals(double.class)) {
            if (tabCriterios.getValueAt(linha, 1).equals("inicia com") ||
                    tabCriterios.getValueAt(linha, 1).equals("termina com") ||
                        tabCriterios.getValueAt(linha, 1).equals("contém")) {
                erro += (erro.length() > 0 ? "\n" : "") + "linha " + linha + ": Os operadores 'inicia com', 'termina com' e 'contém' " + "são incompatíveis com o campo em edição. ";
                valido = false;
            }
        }

        // The four enum field types accept only "=". These rules overwrite erro instead of
        // appending, so their message replaces any earlier one for the row.
        if (pesquisa.getCampos().get(linha).clazz.equals(ParametrosApi.UF.class)) {
            if (!tabCriterios.getValueAt(linha, 1).equals("=")) {
                erro = "linha " + linha + ": Somente o critério igual pode ser aplicado para o campo UF. ";
                valido = false;
            }
        }

        if (pesquisa.getCampos().get(linha).clazz.equals(ParametrosApi.StatusPlp.class)) {
            if (!tabCriterios.getValueAt(linha, 1).equals("=")) {
                erro = "linha " + linha + ": Somente o critério igual pode ser aplicado para o campo Status da PLP. ";
                valido = false;
            }
        }

        if (pesquisa.getCampos().get(linha).clazz.equals(ParametrosApi.StatusObjetoPostal.class)) {
            if (!tabCriterios.getValueAt(linha, 1).equals("=")) {
                erro = "linha " + linha + ": Somente o critério igual pode ser aplicado para o campo Status do Objeto Postal. ";
                valido = false;
            }
        }

        if (pesquisa.getCampos().get(linha).clazz.equals(ParametrosApi.StatusEmbalagem.class)) {
            if (!tabCriterios.getValueAt(linha, 1).equals("=")) {
                erro = "linha " + linha + ": Somente o critério igual pode ser aplicado para o campo Status da Embalagem. ";
                valido = false;
            }
        }

        return valido;
    }

    /**
     * Adiciona a linha da tabela como critério da pesquisa: usa o objeto Campo
     * da coluna 0, o operador da coluna 1, o valor da coluna 2 e o conector
     * escolhido no combo ("E" gera AND, qualquer outra opção gera OR).
     */
    
    public void adicionarLinhaComoCriterio(int linhaTabela) {
        
        /*Verifica se a linha que está editando na tabela pesquisa tem o campo preenchido. Ele apenas cria pesquisa para linhas preenchidas.*/
        if (tabCriterios.getModel().getValueAt(linhaTabela, 2) == null) {
            // Rows with no value produce no criterion. The search button applies the same filter
            // before calling this method.
            return;
        }    

        PesquisaW.ConectorLogico conectorlogico = null;
        // Column 0 holds the Campo object placed there by the constructor, so the cast recovers
        // the field definition.
        PesquisaW.Campo campo = (PesquisaW.Campo) tabCriterios.getModel().getValueAt(linhaTabela, 0);

        // "E" gives AND. "OU", and any other choice, gives OR. The same connector is used for
        // every row.
        if (cmbConector.getSelectedItem().equals("E")) {
            conectorlogico = PesquisaW.ConectorLogico.AND;
        } else {
            conectorlogico = PesquisaW.ConectorLogico.OR;
        }

        PesquisaW.TipoOperador tipoOperador = null;
        String tos = (String) tabCriterios.getModel().getValueAt(linhaTabela, 1);

        // Maps the operator text to the enum through its position. This only works if
        // getTipoOperador() and TipoOperador.values() list the operators in the same order. If no
        // text matches, tipoOperador stays null.
        for (int i = 0; i < pesquisa.getTipoOperador().length; i++) {
            if (pesquisa.getTipoOperador()[i].equals(tos)) {
                tipoOperador = PesquisaW.TipoOperador.values()[i];
                break;
            }
        }

        Object valoresO = null;;
        if (campo.clazz.equals(Date.class)) {
            try {
                // Only the first four characters of the field name decide between a time and a
                // date parse; any Date field not starting with "Hora" is treated as a date.
                String nomeCampo = tabCriterios.getValueAt(linhaTabela, 0).toString().substring(0, 4);

                if (nomeCampo.equalsIgnoreCase("Hora")) {
                    System.out.println("valoresO" + (valoresO = new SimpleDateFormat("HH:mm:ss")
                            .parse(tabCriterios.getModel().getValueAt(linhaTabela, 2).toString())));
                    valoresO = new SimpleDateFormat("HH:mm:ss").parse(tabCriterios.getModel().getValueAt(linhaTabela, 2).toString());
                    System.out.println("valoresO String " + valoresO);

                } else {
                    // converte dd/MM/yyyy para yyyy-MM-dd
                    String data = tabCriterios.getModel().getValueAt(linhaTabela, 2).toString();
                    // Reorders a dd/MM/yyyy value by slicing: characters 6 onward give the year, 3
                    // to 5 the month and 0 to 2 the day. The result is "yyyy-MM-dd", which df then
                    // parses.
                    String dt = data.substring(6) + "-" + data.substring(3, 5) + "-" + data.substring(0, 2);
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        valoresO = df.parse(dt);
                    System.out.println("valoresO String data yyyy-MM-dd: " + valoresO.toString());
                }
                  
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        } else if (campo.clazz.equals(float.class)) {
            try {
                // "3,5" becomes Float 3.5. A NumberFormatException is printed and leaves valoresO
                // null.
                valoresO = new Float(tabCriterios.getModel().getValueAt(linhaTabela, 2).toString().replace(",", "."));
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        } else if (campo.clazz.equals(Integer.class)) {
            try {
                valoresO = new Integer(tabCriterios.getModel().getValueAt(linhaTabela, 2).toString());
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        } else if (campo.clazz.equals(int.class)) {
            try {
                valoresO = new Integer(tabCriterios.getModel().getValueAt(linhaTabela, 2).toString());
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        } else if (campo.clazz.equals(Long.class)) {
            try {
                valoresO = new Long(tabCriterios.getModel().getValueAt(linhaTabela, 2).toString());
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        } else if (campo.clazz.equals(double.class)) {
            try {
                valoresO = new Double(tabCriterios.getModel().getValueAt(linhaTabela, 2).toString().replace(",", "."));
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        } else {
            // Text fields and enum fields pass the cell value through unchanged. For enum rows
            // this is either the selected enum item or the text written in by
            // btnPesquisaActionPerformed.
            valoresO = tabCriterios.getModel().getValueAt(linhaTabela, 2);
            System.out.println("valores: " + valoresO);
        }

        // Builds the criterion from field, connector, operator and value, and appends it to
        // pesquisa. The search button clears earlier criteria before calling this method for each
        // row.
        pesquisa.addCriterio(pesquisa.novoCriterio(campo, conectorlogico, tipoOperador, valoresO));
    }

    public List<String> getWhereLista() {
        return whereLista;
    }

    public void setWhereLista(List<String> where) {
        this.whereLista = where;
    }

    public Map<String, Object> getMapa() {
        return mapa;
    }

    public void setMapa(Map<String, Object> mapa) {
        this.mapa = mapa;
    }

    public String getWhere() {
        return where;
    }

    /**
     * A null filter leaves where empty, without even the base query. An empty filter gives
     * whereBase alone.
     */
    public void setWhere(String where) {
        if (where == null) {
            where = "";
            this.where = "";
            return;
        }
        if (!where.isEmpty()) {
            // Removes the first occurrence of the chosen connector's name wherever it appears. For
            // example, a filter "AND a = 1 AND b = 2" becomes " a = 1 AND b = 2".
            if (cmbConector.getSelectedItem().equals("E")) {
                where = where.replaceFirst(PesquisaW.ConectorLogico.AND.name(), "");
            } else {
                where = where.replaceFirst(PesquisaW.ConectorLogico.OR.name(), "");
            }

            // Case-insensitive test on the whole base. Example: a base "SELECT o FROM T o" gets "
            // WHERE ( ... )"; a base that already contains "where" gets " AND ( ... )".
            if (whereBase.toUpperCase().contains("WHERE")) {
                where = " AND ( " + where + " )";
            } else {
                where = " WHERE ( " + where + " )";
            }
        }
        this.where = whereBase + where;

        System.out.println(this.where);
    }

    /**
     * This is the value editor for column 2. It shows a combo for UF, StatusPlp,
     * StatusObjetoPostal and StatusEmbalagem rows and the shared text field otherwise. The widgets
     * live in the outer dialog so btnPesquisaActionPerformed can read a value that was never
     * committed.
     */
    public class ArrayObjectCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        /**
         * The value handed back to the table when an edit ends. It is null when the row has no
         * operator.
         */
        Object valoresEntrados;
        protected static final String EDIT = "edit";
        Class clazz;

        /**
         * Each construction creates new widgets and stores them in the dialog's fields.
         * StatusEmbalagem rows have no combo of their own and use comboStatusObjeto, which is
         * refilled per row.
         */
        public ArrayObjectCellEditor() {
            comboUf = new javax.swing.JComboBox();
            comboUf.removeAllItems();
            for (ParametrosApi.UF u : ParametrosApi.UF.values()) {
                comboUf.addItem(u);
            }
            // Registering this editor on every widget means that choosing a combo item, or
            // pressing Enter in texto, ends the edit through actionPerformed.
            comboUf.setActionCommand(EDIT);
            comboUf.addActionListener(this);
            
            comboStatusPlp = new javax.swing.JComboBox();
            comboStatusPlp.removeAllItems();
            for (ParametrosApi.StatusPlp s : ParametrosApi.StatusPlp.values()) {
                comboStatusPlp.addItem(s);
            }
            comboStatusPlp.setActionCommand(EDIT);
            comboStatusPlp.addActionListener(this);
            
            comboStatusObjeto = new javax.swing.JComboBox();
            comboStatusObjeto.removeAllItems();
            for (ParametrosApi.StatusObjetoPostal s : ParametrosApi.StatusObjetoPostal.values()) {
                comboStatusObjeto.addItem(s);
            }
            comboStatusObjeto.setActionCommand(EDIT);
            comboStatusObjeto.addActionListener(this);

            texto = new JTextField();
            texto1 = new JTextField();
            texto1.setEditable(false);
            texto.setActionCommand(EDIT);
            texto.addActionListener(this);
        }

        @Override
        public boolean stopCellEditing() {
            int linha = tabCriterios.getEditingRow();

            if (linha == -1) {
                linha = tabCriterios.getSelectedRow();
            }

            if (tabCriterios.getValueAt(linha, 1) != null) {
                if (!tabCriterios.getValueAt(linha, 1).toString().isEmpty()) {

                    if (pesquisa.getCampos().get(linha).clazz.equals(ParametrosApi.UF.class)) {
                        valoresEntrados = comboUf.getSelectedItem();
                    } else {
                        if (pesquisa.getCampos().get(linha).clazz.equals(ParametrosApi.StatusPlp.class)) {
                            valoresEntrados = comboStatusPlp.getSelectedItem();
                        } else {
                            if (pesquisa.getCampos().get(linha).clazz.equals(ParametrosApi.StatusObjetoPostal.class)) {
                                valoresEntrados = comboStatusObjeto.getSelectedItem();
                            } else {
                                if (pesquisa.getCampos().get(linha).clazz.equals(ParametrosApi.StatusEmbalagem.class)) {
                                    // StatusEmbalagem rows read comboStatusObjeto, because
                                    // getTableCellEditorComponent refills that combo with
                                    // StatusEmbalagem values for such rows.
                                    valoresEntrados = comboStatusObjeto.getSelectedItem();
                                } else {
                                    valoresEntrados = texto.getText();
                                }
                            }
                        }
                    }
                } else {
                    valoresEntrados = null;
                }
            } else {
                valoresEntrados = null;
            }
            // The superclass notifies the editor listeners. JTable then stores getCellEditorValue
            // in the cell.
            return super.stopCellEditing();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource().getClass().getName().equals("javax.swing.JComboBox")) {
                if (e.getSource().equals(comboUf)) {
                    valoresEntrados = comboUf.getSelectedItem();
                } else {
                    if (e.getSource().equals(comboStatusObjeto)) {
                        valoresEntrados = comboStatusObjeto.getSelectedItem();
                    } else {
                    valoresEntrados = comboStatusPlp.getSelectedItem();
                    }
                }
                
                // mantém o campo de texto com o valor escolhido no combo
                texto.setText(valoresEntrados.toString());
            } else {
                valoresEntrados = texto.getText();
            }

            // Notifies listeners directly, without passing through the stopCellEditing override
            // above.
            fireEditingStopped();
        }

        @Override
        public Object getCellEditorValue() {
            return valoresEntrados;
        }

        private void preencheComboStatusObjeto(Object[] valores) {
            // The listener is detached during the refill. Otherwise the selection changes caused
            // by removeAllItems and addItem would fire actionPerformed, ending the edit mid-refill
            // and reading a possibly null selection.
            comboStatusObjeto.removeActionListener(this);
            comboStatusObjeto.removeAllItems();
            for (Object v : valores) {
                comboStatusObjeto.addItem(v);
            }
            comboStatusObjeto.addActionListener(this);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            if (table.getValueAt(row, 1) != null) {
                if (table.getValueAt(row, 2) != null) {
                    valoresEntrados = table.getValueAt(row, 2);
                } else {
                    valoresEntrados = "";
                }

                if (pesquisa.getCampos().get(row).clazz.equals(ParametrosApi.StatusObjetoPostal.class)) {
                    preencheComboStatusObjeto(ParametrosApi.StatusObjetoPostal.values());
                    for (ParametrosApi.StatusObjetoPostal TipoO : ParametrosApi.StatusObjetoPostal.values()) {
                        // Matches by enum name and selects by ordinal. This is valid because the
                        // combo was just refilled in values() order, so ordinal equals index.
                        if (TipoO.name().equals(valoresEntrados)) {
                            comboStatusObjeto.setSelectedIndex(TipoO.ordinal());
                        }
                    }
                    return comboStatusObjeto;
                }

                 if (pesquisa.getCampos().get(row).clazz.equals(ParametrosApi.StatusEmbalagem.class)) {
                    preencheComboStatusObjeto(ParametrosApi.StatusEmbalagem.values());
                    for (ParametrosApi.StatusEmbalagem TipoO : ParametrosApi.StatusEmbalagem.values()) {
                        if (TipoO.name().equals(valoresEntrados)) {
                            comboStatusObjeto.setSelectedIndex(TipoO.ordinal());
                        }
                    }
                    return comboStatusObjeto;
                }

                if (pesquisa.getCampos().get(row).clazz.equals(ParametrosApi.UF.class)) {
                    // comboUf and comboStatusPlp were filled once in values() order by the
                    // constructor, so the ordinal is also their index.
                    for (ParametrosApi.UF u : ParametrosApi.UF.values()) {
                        if (u.name().equals(valoresEntrados)) {
                            comboUf.setSelectedIndex(u.ordinal());
                        }
                    }
                    return comboUf;
                }

                if (pesquisa.getCampos().get(row).clazz.equals(ParametrosApi.StatusPlp.class)) {
                    for (ParametrosApi.StatusPlp u : ParametrosApi.StatusPlp.values()) {
                        if (u.name().equals(valoresEntrados)) {
                            comboStatusPlp.setSelectedIndex(u.ordinal());
                        }
                    }
                    return comboStatusPlp;
                }

                // Every other type edits as plain text, starting from the current cell value, or
                // from "" when the cell is empty.
                texto.setText(valoresEntrados.toString());
                return texto;
            } else {
                valoresEntrados = null;
                return texto1;
            }
        }
    }

    // renderiza a célula de tabela no estilo combobox
    public class MyComboBoxRenderer extends JComboBox implements TableCellRenderer {

        public MyComboBoxRenderer(String[] items) {
            super(items);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Copies the table's colours so the combo looks the same as the rest of the row,
            // highlighted or not.
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            // Select the current value
            setSelectedItem(value);
            return this;
        }
    }

    /**
     * DefaultCellEditor listens to the combo's actions, so picking an item ends the edit. The
     * value is the selected operator string.
     */
    public class MyComboBoxEditor extends DefaultCellEditor {

        public MyComboBoxEditor(Object[] items) {
            super(new JComboBox(items));
            
        }
    }

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tabCriterios = new javax.swing.JTable();
        cmbConector = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        btnCancela = new javax.swing.JButton();
        btnPesquisa = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Labels and the title come from the resource map of this class, obtained through the
        // application framework's context for SigepApp.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp.class).getContext().getResourceMap(Pesquisa.class);
        setTitle(resourceMap.getString("FormPesquisa.title")); // NOI18N
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setName("FormPesquisa"); // NOI18N
        setResizable(false);

        jPanel1.setName("jPanel1"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // A single placeholder row. The constructor resizes the model to one row per field.
        tabCriterios.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null}
                },
                new String[]{
                    "Campo", "Operador Relacional", "Critérios"
                }
        ) {

            // Column 0, the field, is read-only; the operator and value columns are editable.
            boolean[] canEdit = new boolean[]{
                false, true, true
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        tabCriterios.setName("tabCriterios"); // NOI18N
        jScrollPane1.setViewportView(tabCriterios);
        tabCriterios.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("tabCriterios.columnModel.title0")); // NOI18N
        tabCriterios.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("tabCriterios.columnModel.title1")); // NOI18N
        tabCriterios.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("tabCriterios.columnModel.title2")); // NOI18N

        // The two connector choices read by adicionarLinhaComoCriterio and setWhere.
        cmbConector.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"E", "OU"}));
        cmbConector.setName("cmbConector"); // NOI18N

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1");

        jPanel2.setName("jPanel2"); // NOI18N

        btnCancela.setText(resourceMap.getString("btnCancela.text")); // NOI18N
        btnCancela.setName("btnCancela"); // NOI18N
        btnCancela.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelaActionPerformed(evt);
            }
        });

        btnPesquisa.setText(resourceMap.getString("btnPesquisa.text")); // NOI18N
        btnPesquisa.setName("btnPesquisa"); // NOI18N
        btnPesquisa.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPesquisaActionPerformed(evt);
            }
        });

        jButton1.setText(resourceMap.getString("jButton1.text")); // NOI18N
        jButton1.setName("jButton1"); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(jButton1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 192, Short.MAX_VALUE)
                        .addComponent(btnPesquisa)
                        .addGap(30, 30, 30)
                        .addComponent(btnCancela)
                        .addGap(29, 29, 29))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(btnCancela)
                                .addComponent(btnPesquisa)
                                .addComponent(jButton1))
                        .addContainerGap(11, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGroup(jPanel1Layout.createSequentialGroup()
                                                        .addComponent(jLabel1)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(cmbConector, javax.swing.GroupLayout.PREFERRED_SIZE, 53, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                        .addContainerGap(14, Short.MAX_VALUE))
                        .addComponent(jPanel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(cmbConector, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    /**
     * Hides the dialog instead of disposing it. A modal caller's setVisible(true) returns, and the
     * fields stay readable.
     */
    private void btnCancelaActionPerformed(java.awt.event.ActionEvent evt) {
        modoRetorno = ParametrosApi.ModoRetorno.CANCELAR;
        this.setVisible(false);
    }

    /**
     * Commits the value still being edited, revalidates every filled row, and stops with a
     * combined message if any row fails. Otherwise it rebuilds the criteria and publishes the
     * results. Each row needs a non-empty operator and value to count.
     */
    private void btnPesquisaActionPerformed(java.awt.event.ActionEvent evt) { //AQUI COMEÇA A AÇÃO DE PESQUISA DA TABELA
        int linha = tabCriterios.getEditingRow();

        if (linha == -1) {
            linha = tabCriterios.getSelectedRow();
        }

        // The check looks at texto, which holds the value last typed or copied from a combo, not
        // at the table. An empty texto or no active row stops the search even if other rows hold
        // values.
        if (linha < 0 || texto == null || texto.getText().isEmpty()) {
            MudaCorJptionPane.mudaCor("alerta", "Não foi informado nenhum critério de pesquisa!", "Pesquisa");
        } else {
            // Writes the active widget's current value into column 2 of the active row, so the
            // loops below see a value that was shown but never committed. Enum rows store the
            // selected item's text.
            if (tabCriterios.getValueAt(linha, 1) != null) {
                if (!tabCriterios.getValueAt(linha, 1).toString().isEmpty()) {
                    if (pesquisa.getCampos().get(linha).clazz.equals(ParametrosApi.StatusPlp.class)) {
                        if (tabCriterios.getValueAt(linha, 2) == null || !tabCriterios.getValueAt(linha, 2).toString().equals(comboStatusPlp.getSelectedItem().toString())) {
                            tabCriterios.setValueAt(comboStatusPlp.getSelectedItem().toString(), linha, 2);
                        }
                    } else {
                        if (pesquisa.getCampos().get(linha).clazz.equals(ParametrosApi.StatusObjetoPostal.class)) {
                            if (tabCriterios.getValueAt(linha, 2) == null || !tabCriterios.getValueAt(linha, 2).toString().equals(comboStatusObjeto.getSelectedItem().toString())) {
                                tabCriterios.setValueAt(comboStatusObjeto.getSelectedItem().toString(), linha, 2);
                            }
                        } else {
                            if (pesquisa.getCampos().get(linha).clazz.equals(ParametrosApi.UF.class)) {
                                if (tabCriterios.getValueAt(linha, 2) == null || !tabCriterios.getValueAt(linha, 2).toString().equals(comboUf.getSelectedItem().toString())) {
                                    tabCriterios.setValueAt(comboUf.getSelectedItem().toString(), linha, 2);
                                }
                            } else {
                                if (pesquisa.getCampos().get(linha).clazz.equals(ParametrosApi.StatusEmbalagem.class)) {
                                    if (tabCriterios.getValueAt(linha, 2) == null || !tabCriterios.getValueAt(linha, 2).toString().equals(comboStatusObjeto.getSelectedItem().toString())) {
                                        tabCriterios.setValueAt(comboStatusObjeto.getSelectedItem().toString(), linha, 2);
                                    }
                                } else {
                                    if (tabCriterios.getValueAt(linha, 2) == null || !tabCriterios.getValueAt(linha, 2).toString().equals(texto.getText())) {
                                        System.out.println(texto.getText());
                                        System.out.println(tabCriterios.getValueAt(linha, 2));
                                        tabCriterios.setValueAt(texto.getText(), linha, 2);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            String erros = "";
            // Validates each row that has both an operator and a value, and collects each row's
            // erro on its own line. Rows missing either are skipped here and in the build loop
            // below.
            for (int i = 0; i < tabCriterios.getModel().getRowCount(); i++) {
                System.out.println(tabCriterios.getValueAt(i, 2));
                if (tabCriterios.getValueAt(i, 1) != null) {
                    if (!tabCriterios.getValueAt(i, 1).toString().isEmpty()) {
                        if (tabCriterios.getValueAt(i, 2) != null) {
                            if (!tabCriterios.getValueAt(i, 2).toString().isEmpty()) {
                                validaCampoTabelaPesquisa(i);
                                if (!erro.isEmpty()) {
                                    erros += erro + "\n";
                                }
                            }
                        }
                    }
                }
            }

            if (erros.length() > 0) {
                MudaCorJptionPane.mudaCor("erro", "Existem os seguintes erros de formatação na tabela de pesquisa: "
                        + erros + " Execute a correção dos mesmos para que se possa executar a pesquisa", "Pesquisa");
                return;

            }

            // Clears earlier criteria so repeated searches do not pile up old conditions.
            pesquisa.limparPesquisa();
            for (int i = 0; i < tabCriterios.getModel().getRowCount(); i++) {
                if (tabCriterios.getValueAt(i, 1) != null) {
                    if (!tabCriterios.getValueAt(i, 1).toString().isEmpty()) {
                        if (tabCriterios.getValueAt(i, 2) != null) {
                            if (!tabCriterios.getValueAt(i, 2).toString().isEmpty()) {
                                adicionarLinhaComoCriterio(i);
                            }
                        }
                    }
                }
            }

            // Must run after all criteria are added, because the where text, list and map are read
            // from pesquisa in their final state.
            setWhere(pesquisa.getWhereString());
            setWhereLista(pesquisa.getWhereLista());
            setMapa(pesquisa.getMapa());
            modoRetorno = ParametrosApi.ModoRetorno.OK;
            this.setVisible(false);
        }
    }

    /**
     * Empties the operator and value of every row, the shared text field, and pesquisa's map. The
     * criteria list itself is cleared at the next search by limparPesquisa.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        for (int i = 0; i < tabCriterios.getRowCount(); i++) {
            tabCriterios.setValueAt(null, i, 1);
            tabCriterios.setValueAt(null, i, 2);
        }
        texto.setText("");
        pesquisa.getMapa().clear();
    }

    private javax.swing.JButton btnCancela;
    private javax.swing.JButton btnPesquisa;
    private javax.swing.JComboBox cmbConector;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * The criteria table, with columns field, operator and value and one row per field in
     * pesquisa.getCampos() order.
     */
    private javax.swing.JTable tabCriterios;
    // End of variables declaration

}

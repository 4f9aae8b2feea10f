/*
 * Static helpers for text padding, fixed-width layout, document-number masks, number and date
 * formatting, and Swing input checks. repetir, preencheDireita and preencheEsquerda are the
 * building blocks that csvToTexto and funStringInserir use to lay text into columns or character
 * spans. The document-number formatters pad with zeros and then hand the text to the private
 * mascarar, which fills a '#' mask with digits aligned to its right end. validaCamposNumericos
 * attaches a key listener that reports bad input through MudaCorJptionPane and then rewrites the
 * field. The class holds no fields, so each call builds its own formatter or calendar.
 */
package br.com.cyralin.bsb.sigep.util;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JTextField;

public class Formatar {

    //Repete um texto passado x vezes, e retorna o texto concatenado
    public static String repetir(String strTexto, int intQuant) {
        // Appends strTexto intQuant times; zero or a negative count returns "". Example: ("ab", 3)
        // gives "ababab".
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < intQuant; i++) {
            buf.append(strTexto);
        }
        return buf.toString();
    }

    // Completa o texto à direita até o tamanho total (ou o corta)
    public static String preencheDireita(String strTexto, String strCaracter, int intTamanhoTotal) {
        // A positive complement pads, a negative one truncates keeping the leading characters, and
        // zero returns the text as is. The fill string is repeated complemento times, so a fill
        // longer than one character overshoots: ("ab", "xy", 4) gives "abxyxy".
        int complemento = intTamanhoTotal - strTexto.length();
        String retorno = strTexto;
        if (complemento > 0) {
            retorno = strTexto + repetir(strCaracter, complemento);
        } else if (complemento < 0) {
            retorno = strTexto.substring(0, intTamanhoTotal);
        }
        return retorno;
    }

    // Completa o texto à esquerda até o tamanho total (ou o corta)
    public static String preencheEsquerda(String strTexto, String strCaracter, int intTamanhoTotal) {
        // Truncation here also keeps the leading characters and cuts from the right. Example:
        // ("7", "0", 3) gives "007", and ("12345", "0", 3) gives "123".
        int complemento = intTamanhoTotal - strTexto.length();
        String retorno = strTexto;
        if (complemento > 0) {
            retorno = repetir(strCaracter, complemento) + strTexto;
        } else if (complemento < 0) {
            retorno = strTexto.substring(0, intTamanhoTotal);
        }
        return retorno;
    }

    /*
    Função que ira receber uma lista e converter para padrão Fixo ou seja
    a tabela do formato CSV sera convertida para formato TXT 
     */
    public static String csvToTexto(ArrayList listaOrigem, int intNumCampos, String strSeparador) {

        try {
            // One width per expected column; a line with more fields than intNumCampos indexes
            // past this array, and the inner catch then returns "".
            Integer tamMaxCampos[] = new Integer[intNumCampos]; // Vetor de tamanho maximo de campo                 

            String[] registro = null;  // registro a ser manipulado
            String strLinha = ""; //linha atual do arquivo
            String strNovaLinha = ""; //linha a ser reconstituida
            String strRetorno = ""; //String que será retornada
            // inicializar o vetor de tamanho maximo de campo
            for (int indice = 0; indice < tamMaxCampos.length; indice++) {
                tamMaxCampos[indice] = 5; //menor tamanho de campo 5, inicial
            }
            //Obter o numero de linhas da lista
            int intContaLinhas = listaOrigem.size();
            //envolve o separador em colchetes para usa-lo na expressao regular do split
            strSeparador = "[" + strSeparador + "]";
            try {
                for (int lin = 0; lin < intContaLinhas; lin++) {
                    strLinha = listaOrigem.get(lin).toString().replace("\n", "");//transforma da lista para String
                    // Because the separator sits inside brackets, each of its characters is a
                    // delimiter on its own, so ";," splits on either. String.split also drops
                    // trailing empty fields, which gives such a line fewer columns.
                    registro = strLinha.split(strSeparador);//coloca a linha atual da lista no array registro
                    //PASSAR LINHA A LINHA PARA VERIFICAR O TAMANHO MAXIMO DE CAMPO                
                    for (int cam = 0; cam < registro.length; cam++) {
                        // The width is the longest field plus one trailing space, and never less
                        // than 5. Example: fields "ab" and "cdefgh" give widths 5 and 7.
                        if (tamMaxCampos[cam] < registro[cam].length() + 1) {
                            tamMaxCampos[cam] = registro[cam].length() + 1;
                        }
                    }
                }
            } catch (Exception e) {
                return "";
            }
            //FAZENDO O "CABEÇALHO"
            for (int cam = 0; cam < registro.length; cam++) {
                // Column numbers are two digits: with width 5, column 1 becomes "01   ".
                String strNum = preencheEsquerda(String.valueOf(cam + 1), "0", 2);//preenche o cabeçalho com o "para esquerda"
                registro[cam] = preencheDireita(strNum, " ", tamMaxCampos[cam]);//preenche "para direita"
                strNovaLinha = strNovaLinha + registro[cam];
            }
            strRetorno = strRetorno + strNovaLinha + "\n";
            strNovaLinha = "";
            //FAZER A LINHA EM "-" ABAIXO DO "CABEÇALHO"
            for (int cam = 0; cam < registro.length; cam++) {
                // Width minus one dashes plus a space lines the rule up with the padded fields:
                // width 7 gives "------ ".
                registro[cam] = Formatar.repetir("-", tamMaxCampos[cam] - 1) + " ";
                strNovaLinha = strNovaLinha + registro[cam];
            }
            strRetorno = strRetorno + strNovaLinha + "\n";
            strNovaLinha = "";
            //LOOP PARA CONVERTER AS OUTRAS LINHAS
            for (int lin = 0; lin < intContaLinhas; lin++) {
                strLinha = listaOrigem.get(lin).toString().replace("\n", "");
                registro = strLinha.split(strSeparador);
                for (int cam = 0; cam < registro.length; cam++) {
                    registro[cam] = Formatar.preencheDireita(registro[cam], " ", tamMaxCampos[cam]);
                    strNovaLinha = strNovaLinha + registro[cam];
                }
                strRetorno = strRetorno + strNovaLinha + "\n";
                strNovaLinha = "";
            }

            return strRetorno;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    public static String funStringInserir(String strOriginal, String strInserir, int intPosInicial, int intPosFinal) {
        // Positions are 1-based and inclusive: the characters from intPosInicial to intPosFinal
        // are replaced. Example: "abcdefghij" with "XY" at 3..5 keeps "ab", writes "XY " and
        // appends "fghij", giving "abXY fghij".
        String strResultado = strOriginal.substring(0, intPosInicial - 1);
        int intEspaco = intPosFinal - intPosInicial + 1;
        if (intEspaco < strInserir.length()) {
            // Too long a text is cut to intEspaco characters ending in "...", filling the span.
            // Example: span 1..10 with a 12-character text gives 7 characters + "...".
            // intEspaco below 3 throws.
            strInserir = strInserir.substring(0, intEspaco - 3) + "...";
        }
        strResultado = strResultado + preencheDireita(strInserir, " ", ((intPosFinal - intPosInicial) + 1));
        strResultado = strResultado + strOriginal.substring(intPosFinal, strOriginal.length());
        return strResultado;
    }

    public static String funStringInserir(String strOriginal, String strInserir, int intPosInicial) {
        // Overwrites as many characters as strInserir has, starting at 1-based intPosInicial; the
        // suffix resumes at the length built so far. Example: ("abcdef", "XY", 2) gives "aXYdef".
        // An insert that runs past the end of the original makes the last substring throw.
        String strResultado = strOriginal.substring(0, intPosInicial - 1);
        strResultado = strResultado + strInserir;
        strResultado = strResultado + strOriginal.substring(strResultado.length(), strOriginal.length());
        return strResultado;
    }

    public static String coalesce(Object... args) {
        int i = 0;

        // The loop body is empty and only moves i to the first non-null argument. When every
        // argument is null, or there are none, i equals args.length and the next line throws
        // ArrayIndexOutOfBoundsException.
        for (i = 0; i < args.length && args[i] == null; i++);
        return String.valueOf(args[i]);
    }

    public static boolean isInteger(String variavel) {
        try {
            // parseInt accepts an optional sign but rejects spaces, decimals and values outside
            // the int range: "+5" gives true, while " 5" and "2147483648" give false. A null
            // argument also ends in the catch.
            Integer.valueOf(Integer.parseInt(variavel));
            return true;
        } catch (Exception excecao) {
            return false;
        }
    }

    public static boolean isInteger(char variavel) {
        try {
            // A single character parses only when it is a decimal digit; a lone sign such as '-'
            // throws and gives false.
            Integer.valueOf(Integer.parseInt(String.valueOf(variavel)));
            return true;
        } catch (Exception excecao) {
            return false;
        }
    }

    public static boolean isInteger(Double variavel) {
        try {
            // Truncates toward zero and compares the fractional part. Example: 3.0 - 3 is 0 (true)
            // and 3.5 - 3 is 0.5 (false). A null argument returns false through the catch.
            int inteiro = variavel.intValue();
            // intValue saturates outside the int range, so 1e10 is compared against 2147483647 and
            // gives false. NaN also gives false, because NaN minus anything never equals 0.
            if ((variavel - inteiro) != 0) {
                return false;
            } else {
                return true;
            }
        } catch (Exception excecao) {
            return false;
        }
    }

    public static void mensagemConsole(String strMensagem, boolean blnEnviarMensagem) {
        if (blnEnviarMensagem) {
            System.out.println(".:." + strMensagem);
        }
    }

    public static String dataFormatar(java.util.Date data, String formato) {
        // A new SimpleDateFormat is built on each call, with a pattern such as "dd/MM/yyyy"; an
        // invalid pattern throws IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(formato);
        return formatter.format(data);
    }

    private static String mascarar(String valor, String mascara) {
        String dado = "";

        // remove caracteres não numéricos
        for (int i = 0; i < valor.length(); i++) {
            char c = valor.charAt(i);
            if (Character.isDigit(c)) {
                dado += c;
            }
        }

        int indMascara = mascara.length();
        int indCampo = dado.length();

        // Walks the mask backwards from its end, using one digit per '#', until the digits run out
        // or the mask start is reached; indMascara then marks where output begins. Example:
        // "12345678" with "#####-###" walks back to 0 and yields "12345-678".
        for (; indCampo > 0 && indMascara > 0;) {
            indMascara--;
            if (mascara.charAt(indMascara) == '#') {
                indCampo--;
            }
        }

        String saida = "";
        // With fewer digits than '#' slots, output starts partway into the mask: "123" in
        // "#####-###" gives "123". With more, indCampo stays above zero and the extra leading
        // digits are dropped: "12345" in "###" gives "345".
        for (; indMascara < mascara.length(); indMascara++) {
            saida += ((mascara.charAt(indMascara) == '#') ? dado.charAt(indCampo++) : mascara.charAt(indMascara));
        }

        return saida;
    }

    public static String formatarCpf(String cpf) {
        // The padding counts every character, not only digits, so text that already has
        // punctuation is not padded; mascarar then keeps only its digits.
        while (cpf.length() < 11) {
            cpf = "0" + cpf;
        }
        return mascarar(cpf, "###.###.###-##");
    }

    public static String formatarCnpj(String cnpj) {
        while (cnpj.length() < 14) {
            cnpj = "0" + cnpj;
        }
        return mascarar(cnpj, "##.###.###/####-##");
    }

    public static String formatarTelefone(String tel) {
        while (tel.length() < 8) {
            tel = "0" + tel;
        }
        return mascarar(tel, "####-####");
    }

    public static String formatarCep(String cep) {
        while (cep.length() < 8) {
            cep = "0" + cep;
        }
        return mascarar(cep, "#####-###");
    }

    public static String numeroFormatar(BigDecimal bd, String formato) {
        // The pattern follows DecimalFormat, for example "#,##0.00". Rounding is HALF_EVEN, and
        // the separators come from the default locale.
        DecimalFormat nf = new DecimalFormat(formato);

        return nf.format(bd);
    }

    private String checkSumModulo10(String data) {

        String resultado = "";
        // Weights alternate 3 and 1 counting from the rightmost digit, which gets 3, and the
        // appended digit brings the sum to a multiple of 10. Example: "12" sums 1*1 + 2*3 = 7, so
        // 3 is appended, giving "123".
        int fak = data.length();
        int sum = 0;
        for (int i = 0; i < data.length(); i++) {

            if (fak % 2 == 0) {

                sum += (data.charAt(i) - '0') * 1;
            } else {

                sum += (data.charAt(i) - '0') * 3;
            }

            fak--;
        }

        if (sum % 10 == 0) {
            resultado = data + "0";
        } else {

            resultado = data + String.valueOf(10 - (sum % 10));
        }

        return resultado;
    }

    public static String converteParaCaracteresValidosXML(String texto) {
        String retorno = texto;
        String[][] relacao = {{"&", "&amp;"},
        {"\ufffd", "&agrave;"}, {"\ufffd", "&aacute;"}, {"\ufffd", "&acirc;"},
        {"\ufffd", "&atilde;"}, {"\ufffd", "&auml;"}, {"\ufffd", "&aring;"},
        {"\ufffd", "&ccedil;"}, {"\ufffd", "&Ccedil;"}, {"\ufffd", "&egrave;"},
        {"\ufffd", "&eacute;"}, {"\ufffd", "&ecirc;"}, {"\ufffd", "&euml;"},
        {"\ufffd", "&igrave;"}, {"\ufffd", "&iacute;"}, {"\ufffd", "&icirc;"},
        {"\ufffd", "&iuml;"}, {"\ufffd", "&eth;"}, {"\ufffd", "&ntilde;"},
        {"\ufffd", "&ograve;"}, {"\ufffd", "&oacute;"}, {"\ufffd", "&ocirc;"},
        {"\ufffd", "&otilde;"}, {"\ufffd", "&ouml;"}, {"\ufffd", "&ugrave;"},
        {"\ufffd", "&uacute;"}, {"\ufffd", "&ucirc;"}, {"\ufffd", "&uuml;"},
        {"\ufffd", "&Agrave;"}, {"\ufffd", "&Aacute;"}, {"\ufffd", "&Acirc;"},
        {"\ufffd", "&Atilde;"}, {"\ufffd", "&Auml;"}, {"\ufffd", "&Aring;"},
        {"\ufffd", "&AElig;"}, {"\ufffd", "&Egrave;"}, {"\ufffd", "&Eacute;"},
        {"\ufffd", "&Ecirc;"}, {"\ufffd", "&Euml;"}, {"\ufffd", "&Igrave;"},
        {"\ufffd", "&Iacute;"}, {"\ufffd", "&Icirc;"}, {"\ufffd", "&Iuml;"},
        {"\ufffd", "&Ograve;"}, {"\ufffd", "&Oacute;"}, {"\ufffd", "&Ocirc;"},
        {"\ufffd", "&Otilde;"}, {"\ufffd", "&Ouml;"}, {"\ufffd", "&Ugrave;"},
        {"\ufffd", "&Uacute;"}, {"\ufffd", "&Ucirc;"}, {"\ufffd", "&Uuml;"},
        {"\ufffd", "&Yacute;"}, {"\ufffd", "&ordm;"}, {"\ufffd", "&ordf;"},
        {"\ufffd", "&raquo;"}, {"\ufffd", "&para;"}, {"\ufffd", "&acute;"},
        {"\ufffd", "&sup3;"}, {"\ufffd", "&sup2;"}, {"\ufffd", "&sup3;"},
        {"\ufffd", "&sup1;"}, {"\ufffd", "&not;"}, {"\ufffd", "&copy;"},
        {"\ufffd", "&sect;"}, {"\ufffd", "&brvbar;"}, {"\ufffd", "&reg;"},
        {"<", "&lt;"}, {">", "&gt;"}, {"=", "&#61;"},
        {"'", "&apos;"}, {"\"", "&quot;"}, {"\ufffd", "&uml;"},
        {"\ufffd", "&middot;"}, {"\ufffd", "&times;"}};

        // Each first entry is wrapped in brackets as a regex character class and replaced
        // everywhere by its entity, in table order. "&" comes first so that the ampersands of
        // entities added later are not escaped again.
        for (int i = 0; i < relacao.length; i++) {
            retorno = retorno.replaceAll("[" + relacao[i][0] + "]", relacao[i][1]);
        }
        return retorno;
    }


    private static boolean isDiaUtil(Date dia) {

        // The default time zone decides the weekday. Only Saturday and Sunday are excluded, so
        // holidays count as working days.
        Calendar cal = new GregorianCalendar();
        cal.setTime(dia);

        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            return false;
        }

        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            return false;
        }

        return true;

    }

    private static String diaDaSemana(Date dia) {

        String retorno = "";

        Calendar cal = new GregorianCalendar();
        cal.setTime(dia);

        String diasSemanaPt[] = {"Domingo", "Segunda-feira", "Terça-feira",
            "Quarta-feira", "Quinta-feira", "Sexta-feira", "Sábado"};

        int diaSemana = cal.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array from "Domingo".
        return diasSemanaPt[diaSemana - 1];

    }

    public static void validaCamposNumericos(final JTextField textField, final boolean aceitaNumeroReal) {
        textField.addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
            }

            // Runs on release, when the field text already holds the typed character. In
            // real-number mode a typed '.' therefore passes, unless the text already had one.
            public void keyReleased(KeyEvent e) {
                char charDigitado = e.getKeyChar();
                int keyCode = e.getKeyCode();
                String valorDigitado = textField.getText();
                String valoresNumericos = "";
                // Shortcuts are recognised by key code plus modifier, since their key char is a
                // control character and not a digit.
                boolean CtrlC = (keyCode == KeyEvent.VK_C) && (e.isControlDown());
                boolean CtrlV = (keyCode == KeyEvent.VK_V) && (e.isControlDown());
                boolean CtrlX = (keyCode == KeyEvent.VK_X) && (e.isControlDown());
                boolean ShiftHome = (keyCode == KeyEvent.VK_HOME) && (e.isShiftDown());
                boolean ShiftEnd = (keyCode == KeyEvent.VK_END) && (e.isShiftDown());

                // Any key that is neither a digit nor one of these editing, navigation, modifier
                // or clipboard keys takes the error path.
                if (!Character.isDigit(charDigitado) && keyCode != KeyEvent.VK_ENTER
                    && keyCode != KeyEvent.VK_SPACE && keyCode != KeyEvent.VK_BACK_SPACE
                    && keyCode != KeyEvent.VK_ESCAPE && keyCode != KeyEvent.VK_DELETE
                    && keyCode != KeyEvent.VK_SHIFT && keyCode != KeyEvent.VK_LEFT
                    && keyCode != KeyEvent.VK_RIGHT && keyCode != KeyEvent.VK_UP
                    && keyCode != KeyEvent.VK_DOWN && keyCode != KeyEvent.VK_COPY
                    && keyCode != KeyEvent.VK_CUT && keyCode != KeyEvent.VK_PASTE
                    && !ShiftHome && !ShiftEnd
                    && keyCode != KeyEvent.VK_CONTROL && keyCode != KeyEvent.VK_ALT
                    && !CtrlC && !CtrlV && !CtrlX
                    && !(aceitaNumeroReal && charDigitado == '.'
                        && valorDigitado.indexOf('.') == valorDigitado.lastIndexOf('.'))) {

                    // The dialog is modal, so the field is cleaned only after the user dismisses
                    // it.
                    MudaCorJptionPane.mudaCor("erro", "Digite apenas números.", "Erro de Validação");


                    for (int i = 0; i < valorDigitado.length(); i++) {
                        Character caractere = valorDigitado.charAt(i);

                        // In real mode only the first '.' is kept, checked against the characters
                        // kept so far: "1.2.3" becomes "1.23".
                        if (Character.isDigit(caractere)
                            || (aceitaNumeroReal && caractere == '.' && !valoresNumericos.contains("."))) {
                            valoresNumericos += caractere.toString();
                        }
                    }

                    // The whole field is rebuilt from its digits (and first '.' in real mode), not
                    // just the last key.
                    textField.setText(valoresNumericos);
                }
            }
        });
    }

    public static Calendar converteDateToCalendar(Date data) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        return cal;
    }

    public static int diferencaEmDias(Calendar c1, Calendar c2) {
        // Each calendar is shifted by its own zone and daylight offsets, so calendars in different
        // zones are compared by their local times.
        long m1 = c1.getTimeInMillis() + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET);
        long m2 = c2.getTimeInMillis() + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET);
        // Counts whole 24-hour spans of local wall-clock time, so daylight-saving changes do not
        // shift the count, truncated toward zero, and is negative when c2 is before c1.
        // Example: 36 hours gives 1.
        int diferenca = (int) ((m2 - m1) / (24 * 60 * 60 * 1000));
        return diferenca;
    }
}

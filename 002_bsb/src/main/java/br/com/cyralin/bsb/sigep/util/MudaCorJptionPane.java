package br.com.cyralin.bsb.sigep.util;

import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;

import java.awt.Color;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Shows JOptionPane dialogs tinted and iconed by message type through global UIManager defaults.
 */
public class MudaCorJptionPane {

    /**
     * Last tint applied; mudaCorQuestionJCheckBox reads it to match the checkbox background.
     */
    private static Color cor = null;
    private static String separator;
    private static String caminhoAbsoluto;
    private static String caminhoIcones;
    static {
        separator = separator = System.getProperty("file.separator");
        caminhoAbsoluto = new File(".").getAbsolutePath();
        // getAbsolutePath of "." ends in "."; dropping that character leaves the working directory
        // with its separator. Icons are read from "img" under the start directory, e.g.
        // "/opt/app/." gives "/opt/app/img/".
        caminhoIcones = caminhoAbsoluto.substring(0, caminhoAbsoluto.length() - 1) + "img"+separator;
    }
    /*
     *Método recupera a cor padrão do JOptionPane
     *
     */

    public static void recuperarCorPadraoJOptionPane() {

        UIManager.put("OptionPane.background", UIManager.getLookAndFeelDefaults().getColor("OptionPane.background"));
        UIManager.put("Panel.background", UIManager.getLookAndFeelDefaults().getColor("Panel.background"));

    }

    /* 
     * Este método altera um texto de mensagem de linha para que ele tenha uma quebra de linha a cada 60 caracteres
     * e não so jogue o texto para o lado da tela ou seja
     */
    public static String quebraTextoLinha(String texto) {

        String textoQuebradotexto = "";

        int posicaoGuarda = 0;

        int tamanhoLinha = 60;

        // Texts of 60 characters or fewer are returned unchanged.
        if (texto.length() > tamanhoLinha) {

            // Breaks at the first space at or after column 60. The space stays at the end of the
            // line before "\n". Text with no such space is returned whole.
            for (int a = tamanhoLinha; a <= texto.length(); a++) {

                if (a < texto.length()) {

                    String posicao = texto.substring(a, a + 1);

                    if (posicao.equals(" ")) {

                        if (posicaoGuarda == 0) {//Primeira vez que entra no if

                            // With at least a line's worth left, break and jump ahead; otherwise
                            // break once, append the rest and end the loop.
                            if ((texto.length() - a) >= tamanhoLinha + 2) {//Se o tamanho da linha for maior ou igual a posição decrementada do texto

                                a++;

                                textoQuebradotexto = texto.substring(posicaoGuarda, a) + "\n";

                                posicaoGuarda = a;

                                a = posicaoGuarda + tamanhoLinha;

                            } else {

                                a++;

                                textoQuebradotexto = texto.substring(posicaoGuarda, a) + "\n" + texto.substring(a);

                                posicaoGuarda = a;

                                a = texto.length();

                            }


                        } else if ((texto.length() - a) > tamanhoLinha + 1) {

                            a++;

                            textoQuebradotexto += texto.substring(posicaoGuarda, a) + "\n";

                            posicaoGuarda = a;

                            a = posicaoGuarda + tamanhoLinha;


                        } else {

                            a++;

                            textoQuebradotexto += texto.substring(posicaoGuarda, a) + "\n" + texto.substring(a);

                            posicaoGuarda = a;

                            a = texto.length();

                        }

                    }

                } else {

                    // Reached only at the end of the text without a final break; appends the
                    // remainder.
                    textoQuebradotexto += texto.substring(posicaoGuarda, a);

                }

            }

        } else {

            textoQuebradotexto = texto;

        }


        return textoQuebradotexto;

    }

    /*
    / *  Personalizei as cores assim sendo a verde para tela de confirmação
    / * a amarela para tela de alerta e a vermelha para erros
     */
    
    private static void mudaCorTelaConfirmação() {

        String rgb = "ccffcc";
        // Hex RRGGBB split into byte pairs, e.g. "ccffcc" gives 204, 255, 204.
        int vermelho = Integer.parseInt(rgb.substring(0, 2), 16);
        int verde = Integer.parseInt(rgb.substring(2, 4), 16);
        int azul = Integer.parseInt(rgb.substring(4, 6), 16);

        cor = new Color(vermelho, verde, azul);

        setCorJOptionPane(cor);

    }

    private static void mudaCorTelaAlerta() {

        String rgb = "fef6bf";
        int vermelho = Integer.parseInt(rgb.substring(0, 2), 16);
        int verde = Integer.parseInt(rgb.substring(2, 4), 16);
        int azul = Integer.parseInt(rgb.substring(4, 6), 16);

        cor = new Color(vermelho, verde, azul);

        setCorJOptionPane(cor);

    }

    private static void mudaCorTelaErro() {

        String rgb = "fad2c6";
        int vermelho = Integer.parseInt(rgb.substring(0, 2), 16);
        int verde = Integer.parseInt(rgb.substring(2, 4), 16);
        int azul = Integer.parseInt(rgb.substring(4, 6), 16);

        cor = new Color(vermelho, verde, azul);

        setCorJOptionPane(cor);

    }

    /**
     * Este método altera somente a cor do JOptionPane, poderá ser chamado a um
     * método específico que já altera o ícone.
     *
     * @param cor
     */
    public static void setCorJOptionPane(Color cor) {

        // UIManager defaults are global, so every panel created afterwards uses this colour until
        // it is reset.
        UIManager.put("OptionPane.background", cor);
        UIManager.put("Panel.background", cor);

    }

    private static Icon setIconeConfirmacao() {

        Icon icone = new ImageIcon(caminhoIcones + "ico_confirmacao.gif");

        return icone;
    }

    private static Icon setIconeErro() {

        Icon icone = new ImageIcon(caminhoIcones + "ico_erro.gif");

        return icone;
    }

    private static Icon setIconeAlerta() {

        Icon icone = new ImageIcon(caminhoIcones + "ico_alerta.gif");

        return icone;
    }

    /**
     * Este método altera a cor do JOptionPane e altera o ícone da mensagem ele
     * congrega os métodos de cada cor e ícone.
     *
     * @param tipoMensagem
     * @param mensagem
     * @param titulo
     */
    public static void mudaCor(String tipoMensagem, String mensagem, String titulo) {

        // A null type throws. Any unknown type shows a plain dialog with no tint or custom icon.
        if (tipoMensagem.equals("erro")) {

            mudaCorTelaErro();
            JOptionPane.showMessageDialog(SigepApp.getApplication().getMainFrame(), quebraTextoLinha(mensagem), titulo, JOptionPane.ERROR_MESSAGE, setIconeErro());

        } else if (tipoMensagem.equals("confirma")) {

            mudaCorTelaConfirmação();
            JOptionPane.showMessageDialog(SigepApp.getApplication().getMainFrame(), quebraTextoLinha(mensagem), titulo, JOptionPane.INFORMATION_MESSAGE, setIconeConfirmacao());

        } else if (tipoMensagem.equals("alerta")) {

            mudaCorTelaAlerta();
            JOptionPane.showMessageDialog(SigepApp.getApplication().getMainFrame(), quebraTextoLinha(mensagem), titulo, JOptionPane.INFORMATION_MESSAGE, setIconeAlerta());

        } else {
            //caso o usuário não altere o padrão da mensagem.
            JOptionPane.showMessageDialog(SigepApp.getApplication().getMainFrame(), quebraTextoLinha(mensagem), titulo, JOptionPane.INFORMATION_MESSAGE);

        }

        // Reset after the modal dialog returns, so the tint does not carry over to other windows.
        recuperarCorPadraoJOptionPane();

    }

    /**
     * Esta mensagem altera a cor da barra e ícone para pergunta e retorna o
     * valor dependendo do botão selecionado. (padrão sim e não)
     *
     * @param mensagem
     * @param titulo
     * @return resposta
     */
    public static int mudaCorQuestion(String mensagem, String titulo) {
        int resposta;
        mudaCorTelaAlerta();

        Object[] options = {"Sim", "Não"};

        // Returns the index of the chosen option (0 "Sim", 1 "Não") or JOptionPane.CLOSED_OPTION.
        // "Não" is preselected.
        resposta = JOptionPane.showOptionDialog(SigepApp.getApplication().getMainFrame(),
                quebraTextoLinha(mensagem),
                titulo,
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                setIconeAlerta(),
                options,
                options[1]);

        recuperarCorPadraoJOptionPane();

        return resposta;
    }

    /**
     * Esta mensagem altera a cor da barra e ícone para pergunta e retorna valor
     * retorna um valor de acordo com a opção selecionada. Nesta podemos alterar
     * para os textos diferentes.
     *
     * @param mensagem
     * @param titulo
     * @param opcao1
     * @param opcao2
     * @return resposta
     */
    public static int mudaCorQuestionPersonalizado(String mensagem, String titulo, String opcao1, String opcao2) {
        int resposta;
        mudaCorTelaAlerta();

        Object[] options = {opcao1, opcao2};

        // Here the first option is preselected.
        resposta = JOptionPane.showOptionDialog(SigepApp.getApplication().getMainFrame(),
                quebraTextoLinha(mensagem),
                titulo,
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                setIconeAlerta(),
                options,
                options[0]);

        recuperarCorPadraoJOptionPane();

        return resposta;

    }

    /**
     * Esta mensaagem altera a cor da barra e ícone para pergunta e retorna
     * valor e aceita chek box método específico para mensagens referentes a
     * sistema
     *
     * @param mensagem
     * @param titulo
     * @param checkbox
     * @return resposta
     */
    public static int mudaCorQuestionJCheckBox(String mensagem, String titulo, JCheckBox checkbox) {

        int resposta;
        mudaCorTelaAlerta();

        Object[] options = {"Sim", "Não"};

        checkbox.setBackground(cor);

        // Text and checkbox are stacked in one message. This text is not wrapped by
        // quebraTextoLinha.
        Object[] mensagens = {mensagem, checkbox};

        resposta = JOptionPane.showOptionDialog(SigepApp.getApplication().getMainFrame(),
                mensagens,
                titulo,
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                setIconeAlerta(),
                options,
                options[1]);

        recuperarCorPadraoJOptionPane();

        return resposta;
    }

    /**
     * Este método recupera um ícone de alerta ele foi criado somente para
     * utilização no showInputDialog para padrão do sistema alguns até foram
     * alterados sua arvore de parametros é de acordo com a necessidade.
     *
     * @param iconeMensagem
     * @return o ícone correspondente, ou null se o tipo não for reconhecido
     */
    public static Icon pegaIcone(String iconeMensagem) {

        // Unrecognised types return null.
        Icon icone = null;

        if (iconeMensagem.equals("alerta")) {

            icone = new ImageIcon(caminhoIcones + "ico_alerta.gif");

        } else if (iconeMensagem.equals("confirma")) {

            icone = new ImageIcon(caminhoIcones + "ico_confirmacao.gif");

        } else if (iconeMensagem.equals("erro")) {

            icone = new ImageIcon(caminhoIcones + "ico_erro.gif");
        }

        return icone;
    }
}

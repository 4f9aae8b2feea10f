package br.com.cyralin.bsb.conversor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.util.Properties;

/**
 * Manipula o arquivo e converte para o formato FMT.
 *
 */
public class Fmt extends Arquivo {
    
    /**
     * Recebe como parâmetro o conteúdo do arquivo de configuração.
     * @param pop Properties - Conteúdo do arquivo de configuração.
     */
    public Fmt(Properties pop) {
        prop = pop;
    }
    
    /**
     * Abre o arquivo conforme nome indicado.
     * @param arquivo String - Nomeando o arquivo que será aberto.
     */
    
    public void abrirArquivoLeitura(String arquivo) {
        java.io.FileReader arq = null;
        try {
            arq = new java.io.FileReader(arquivo);
            dadosLeitura = new BufferedReader(arq);
            // Starts the counter so that the first line read is number 1.
            this.setNumLinhaAtual(0);
        } catch (FileNotFoundException ex) {
            java.util.logging.Logger.getLogger(Fmt.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Abre o arquivo conforme nome indicado.
     * @param arquivo String - Nomeando o arquivo que será aberto.
     */
    public void abrirArquivoEscrita(String arquivo) {
        java.io.FileWriter arq = null;
        try {
            arq = new java.io.FileWriter(arquivo);
            dadosEscrita = new BufferedWriter(arq);
        } catch (java.io.FileNotFoundException ex) {
            java.util.logging.Logger.getLogger(Fmt.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        } catch (java.io.IOException io) {
            java.util.logging.Logger.getLogger(Fmt.class.getName()).log(java.util.logging.Level.SEVERE, null, io);
            throw new RuntimeException(io);
        } catch (Exception e) {
            java.util.logging.Logger.getLogger(Fmt.class.getName()).log(java.util.logging.Level.SEVERE, null, e);
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Faz a leitura de uma linha no arquivo (sem delimitadores) e retorna os campos em um array.
     * @return String[] - Contendo o conteúdo da linha corrente do arquivo, cada campo em uma posição do array.
     * @throws Exception Mensagem de erro.
     */
    public String[] obterRegistro() throws Exception {
        
        String[] registro = null;
        String[] tamanhoCampos = null;
        int posicaoInicio = 0;
        int posicaoFim = 0;
        
        linha = dadosLeitura.readLine();
        setNumLinhaAtual(getNumLinhaAtual() + 1);
        
        // Read on every call, even at end of file, so a missing key throws even after the last
        // line.
        tamanhoCampos = this.obterCamposConf("fmt.entrada.campos.tamanho");
        if (linha != null) {
            registro = new String[tamanhoCampos.length];
            
            for (int i = 0; i < tamanhoCampos.length; i++) {
                
                // Fields are consecutive: each starts where the previous one ended. Example: sizes
                // "3,5" on "abcdefgh" give "abc" and "defgh".
                if (i == 0) {
                    posicaoInicio = 0;
                } else {
                    posicaoInicio = posicaoInicio + (posicaoFim - posicaoInicio);
                }
                posicaoFim = posicaoFim + Integer.parseInt(tamanhoCampos[i].trim());
                
                // A line shorter than a field's end leaves that field and every later one null.
                // Characters past the last field are ignored.
                if (linha.length() >= posicaoFim) {
                    registro[i] = linha.substring(posicaoInicio, posicaoFim);
                }
            }
        }
        
        return registro;
    }
    
    /**
     * Grava no arquivo de saída/destino o conteúdo do array passado em parâmetro.
     * @param registro String[] - Array contendo os campos a serem gravados. Campo tem que se configurar na posição do array.
     * @return boolean - true, se gravou OK.
     * @throws Exception Mensagem de erro com informação sobre problemas na gravação.
     */
    public boolean gravarRegistro(String[] registro) throws Exception {
        
        // Only non-null fields count, so short source lines fail here. Example: fmt.saida.campos
        // "2,5" needs five filled fields.
        int registrosOk = 0;
        for (int i = 0; i < registro.length; i++) {
            if (registro[i] != null) {
                registrosOk++;
            }
        }
        if (getPosMaiorCampo("fmt.saida.campos") > registrosOk) {
            throw new Exception("Erro: tentativa de gravar mais campos do que existem na linha do arquivo de origem.");
        }
        String linha = "";
      
        // The two keys are paired by index. tamanho must have at least as many entries as campos,
        // and its values are parsed without trim.
        String[] camposParaEscrever = this.obterCamposConf("fmt.saida.campos");
        String[] camposTamParaEscrever = this.obterCamposConf("fmt.saida.campos.tamanho");

        for (int i = 0; i < camposParaEscrever.length; i++) {
            int posCampo = Integer.parseInt(camposParaEscrever[i]) - 1;
            // Each field is padded with spaces or cut to its configured size, so the line length
            // is the sum of the sizes.
            linha = linha + Formatar.preencheDireita(registro[posCampo], " ", Integer.parseInt(camposTamParaEscrever[i]));
        }
        try {
            // On IOException only a log entry is made and false is returned.
            dadosEscrita.write(linha, 0, linha.length());
            dadosEscrita.newLine();
            
            boolean retorno = true;
            return retorno;
            
        } catch (java.io.IOException ex) {
            java.util.logging.Logger.getLogger(Csv.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        return false;
    }
}

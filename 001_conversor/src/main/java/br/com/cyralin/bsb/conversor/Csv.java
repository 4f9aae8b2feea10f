package br.com.cyralin.bsb.conversor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * Classe que manipula o arquivo e converte para o formato CSV.
 *
 */
public class Csv extends Arquivo {
    
    /**
     * "" means not loaded yet; the getters fill these from configuration on first use.
     */
    private String delimitadorEntrada = "";
    private String delimitadorSaida = "";
    
    /**
     * Inicia a classe carregando o conteúdo do arquivo de configuração.
     * @param pop Properties - Conteúdo do arquivo de configuração.
     */
    public Csv(Properties pop) {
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
            java.util.logging.Logger.getLogger(Csv.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            throw new IllegalStateException(ex);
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
            java.util.logging.Logger.getLogger(Csv.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            throw new IllegalStateException(ex);
        } catch (java.io.IOException io) {
            java.util.logging.Logger.getLogger(Csv.class.getName()).log(java.util.logging.Level.SEVERE, null, io);
            throw new IllegalStateException(io);
        } catch (Exception e) {
            java.util.logging.Logger.getLogger(Csv.class.getName()).log(java.util.logging.Level.SEVERE, null, e);
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Faz a leitura de uma linha no arquivo conforme o delimitador definido nas configurações, retornando os campos em um array.
     * @return String[] - Contendo o conteúdo da linha corrente do arquivo, cada campo em uma posição do Array.
     * @throws Exception Mensagem de erro.
     */
    public String[] obterRegistro() throws Exception {
        String[] registro = null;
        
        try {
            linha = dadosLeitura.readLine();
            // Incremented even when readLine returns null at end of file.
            setNumLinhaAtual(getNumLinhaAtual() + 1);
            
            // A null line makes this return null, which ends Converter's loop. Example with
            // delimiter ";": "a;b;;" splits to ["a", "b", "", ""], because the negative limit keeps
            // trailing empty strings. All of them count in gravarRegistro.
            if (this.getLinha() != null) {
                
                // O delimitador configurado é usado pelo 'split' como expressão regular.
                registro = getLinha().split(getDelimitadorEntrada(), -1);
            }
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(Csv.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            throw ex;
        }
        
        return registro;
    }
    
    /**
     * Grava ao final do arquivo o conteúdo do array passado em parâmetro, aplicando os delimitadores de saída e considerando cada campo em uma posição do array.
     * @param registro String[] - Array contendo os campos a serem gravados no arquivo.
     * @return boolean - true - Se gravou OK.
     * @throws Exception - Informa quando não conseguiu gravar e qual foi o motivo.
     */
    public boolean gravarRegistro(String[] registro) throws Exception {
        
        // Counts non-null fields; split never yields null entries, so this is the field count.
        // Example: csv.saida.campos "1,4" needs at least 4 fields, otherwise the line is rejected.
        int registrosOk = 0;
        for (int i = 0; i < registro.length; i++) {
            if (registro[i] != null) {
                registrosOk++;
            }
        }
        if (getPosMaiorCampo("csv.saida.campos") > registrosOk) {
            throw new Exception("Erro: tentativa de gravar mais campos do que existem na linha do arquivo de origem.");
        }
        String linha = "";
        
        String[] camposParaEscrever = this.obterCamposConf("csv.saida.campos");
        
        String strCampo = "";
        for (int i = 0; i < camposParaEscrever.length; i++) {
            // Configured positions are 1-based.
            int posCampo = Integer.parseInt(camposParaEscrever[i]) - 1;
            // Spaces at both ends are removed before quoting; for example, ` a"b ` is written as
            // `"a'b"`.
            strCampo = registro[posCampo].trim();
            
            // Tratando as aspas duplas dentro do texto:
            strCampo = strCampo.replaceAll("[\"]", "\'"); // Troca aspas duplas por aspas simples...
            
            // Colocando aspas nas bordas:
            strCampo = "\"" + strCampo + "\"";
            
            // Every field, including the last, is followed by the delimiter.
            linha = linha + strCampo + this.getDelimitadorSaida();
        }
        
        linha = linha.substring(0, linha.length() - this.getDelimitadorSaida().length());
        
        try {
            // On IOException the error is only logged and false is returned, so Converter does not
            // count the line as an error.
            dadosEscrita.write(linha, 0, linha.length());
            dadosEscrita.newLine();
            
            boolean retorno = true;
            return retorno;
            
        } catch (java.io.IOException ex) {
            java.util.logging.Logger.getLogger(Csv.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        return false;
    }
    
    /**
     * Retorna o delimitador que separa campos do arquivo de entrada, informado no arquivo de configuração.
     * @return String - O delimitador que separa campos do arquivo de entrada, conforme arquivo de configuração.
     * @throws Exception Mensagem de erro.
     */
    public String getDelimitadorEntrada() throws Exception {
        if (this.delimitadorEntrada.equalsIgnoreCase("")) {
            this.delimitadorEntrada = this.obterValorConf("csv.entrada.delimitador"); // pegando delimitador no arquivo conf
        }
        return this.delimitadorEntrada;
    }
    
    /**
     * Define o delimitador de entrada.
     * @param delimitadorEntrada String - Delimitador de entrada.
     */
    
    public void setDelimitadorEntrada(String delimitadorEntrada) {
        this.delimitadorEntrada = delimitadorEntrada;
    }
    
    /**
     * Retorna o delimitador que separa campos do arquivo de saída, informado no arquivo de configuração.
     * @return String - O delimitador que separa campos do arquivo de saída, conforme arquivo de configuração.
     * @throws Exception Mensagem de erro.
     */
    public String getDelimitadorSaida() throws Exception {
        if (this.delimitadorSaida.equalsIgnoreCase("")) {
            delimitadorSaida = this.obterValorConf("csv.saida.delimitador"); // pegando delimitador no arquivo conf
        }
        return delimitadorSaida;
    }
    
    /**
     * Define o delimitador de saída.
     * @param delimitadorSaida String - delimitador de saída.
     */
    
    public void setDelimitadorSaida(String delimitadorSaida) {
        this.delimitadorSaida = delimitadorSaida;
    }
}

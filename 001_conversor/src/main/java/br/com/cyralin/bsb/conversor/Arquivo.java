package br.com.cyralin.bsb.conversor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

/**
 * Classe abstrata que define os métodos fundamentais para manipular arquivos.
 *
 */
public abstract class Arquivo {
    
    /**
     * Set by the subclass constructors. It must be non-null before any obterCamposConf or
     * obterValorConf call.
     */
    Properties prop;
    BufferedReader dadosLeitura;
    BufferedWriter dadosEscrita;
    /**
     * Cache for getPosMaiorCampo; null means it has not been computed yet.
     */
    private Integer posMaiorCampo;
    protected String linha;
    private Integer contaLinhaErros = 0;
    private BufferedWriter bwLogErro = null;
    private String nomeArqLogErro = null;
    /**
     * Stays null until a subclass opens the input. Subclasses start it at 0 and add one for each
     * readLine, including the read that reaches end of file.
     */
    private Integer numLinhaAtual = null;
    
    /**
     * Abre para leitura um arquivo passado em parâmetro.
     * @param arquivo Nome do arquivo que será aberto.
     */
    public abstract void abrirArquivoLeitura(String arquivo);
    
    /**
     * Abre para escrita um arquivo passado em parâmetro.
     * @param arquivo Nome do arquivo que será aberto.
     */
    public abstract void abrirArquivoEscrita(String arquivo);
    
    /**
     * Obtém um registro da linha corrente de um arquivo aberto anteriormente para leitura. Caso não for possível, retorna uma exceção.
     * @return String[] - Array com os campos/itens do registro corrente, cada campo uma posição.
     * @throws Exception Mensagem de erro.
     */
    public abstract String[] obterRegistro() throws Exception;
    
    /**
     * Grava, ao final do arquivo, um array de campos/itens em um registro, cada item deve estar em uma posição do array.
     * @param registro String[] - Conteúdo a ser gravado em um registro de um arquivo.
     * @return true se for OK, false ou uma exceção com mensagem, se houver um erro de gravação.
     * @throws Exception Mensagem de erro.
     */
    public abstract boolean gravarRegistro(String[] registro) throws Exception;
    
    /**
     * Obtém a posição do maior campo que está configurado no arquivo de configuração.   
     * @param chave String - Chave de pesquisa no arquivo de configurações.
     * @return int - Valor da maior posição de um campo configurado no arquivo de configuração conforme a chave indicada.
     * @throws Exception Mensagem de erro.
     */
    public int obterMaiorPosicaoCampo(String chave) throws Exception {
        // Returns the largest configured value; for example, "3,1,5" gives 5. Non-numeric or
        // padded entries such as " 2" make parseInt throw NumberFormatException.
        int posCampo = 0;
        String[] campos = this.obterCamposConf(chave);
        for (int i = 0; i < campos.length; i++) {
            if (Integer.parseInt(campos[i]) > posCampo) {
                posCampo = Integer.parseInt(campos[i]);
            }
        }
        return posCampo;
    }
    
    /**
     * Lê do arquivo de configuração, localiza a chave passada em parâmetro e lista os campos.
     * @param chave String - Chave que deve ser localizada dentro do arquivo de configuração.
     * @return String[] - Array com os campos configurados, um campo em cada posição.
     * @throws Exception  Se não localizar a chave no arquivo de configuração e retornar null, gera esta exceção.
     */
    public String[] obterCamposConf(String chave) throws Exception {
        String retorno = prop.getProperty(chave);
        if (retorno == null) {
            throw new Exception("Arquivo conf falta: " + chave);
        }
        
        // Entries are not trimmed, and split drops trailing empty entries, so "1,2," gives two
        // entries.
        String[] config = retorno.split(",");
        
        if (config == null) {
            throw new Exception("Arquivo conf falta: " + chave);
        }
        return config;
    }
    
    /**
     * Obtém o valor da chave indicada que está configurada no arquivo de configuração.
     * @param chave String - Chave de pesquisa no arquivo de configurações.
     * @return String - Contendo o valor configurado.
     * @throws Exception Se não localizar a chave no arquivo de configuração e retornar null, gera esta exceção.
     */
    public String obterValorConf(String chave) throws Exception {
        String valor = prop.getProperty(chave);
        if (valor == null) {
            throw new Exception("Arquivo conf falta: " + chave);
        }
        return valor;
    }
    
    /**
     * Retorna a posição do maior campo configurado, para busca no arquivo de configuração.
     * @param chave String - Chave que deve ser localizada dentro do arquivo de configuração.
     * @return int - Maior posição do campo configurado nesta chave.
     * @throws Exception Mensagem de erro.
     */
    public int getPosMaiorCampo(String chave) throws Exception {
        // Computed once from the first key and then reused. Later calls with a different chave get
        // the cached value, so each instance answers for only one key.
        if (posMaiorCampo == null) {
            posMaiorCampo = this.obterMaiorPosicaoCampo(chave);
        }
        return posMaiorCampo;
    }
    
    /**
     * Fecha o arquivo de leitura e salva o conteúdo atual na memória no disco (arquivo de log de erros).
     */
    public void fecharLeitura() {
        try {
            // Closing the log here flushes the buffered error lines. Until then they may not be on
            // disk.
            dadosLeitura.close();
            if (bwLogErro != null) {
                bwLogErro.close();
            }
        } catch (java.io.IOException ex) {
            java.util.logging.Logger.getLogger(Arquivo.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Fecha o arquivo de escrita e salva o conteúdo atual na memória no disco.
     */
    public void fecharEscrita() {
        try {
            dadosEscrita.close();
        } catch (java.io.IOException ex) {
            java.util.logging.Logger.getLogger(Arquivo.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Registra um erro em um arquivo de log e faz contagem de quantas linhas originaram erro nesta execução do programa.
     */
    public void registrarLinhaErro() {
        // Counted before the write, so the total grows even when the log write fails.
        this.contaLinhaErros++;
        try {
            
            // The log is opened on the first error, so no log file is created when every line
            // converts.
            bwLogErro = this.abrirArquivoLog();
            // Writes the raw text in linha, which is the last line read by obterRegistro.
            bwLogErro.write(this.linha);
            bwLogErro.newLine();
            
        } catch (java.io.IOException ex) {
            java.util.logging.Logger.getLogger(Converter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Abre arquivo de log.
     * @return BufferedWriter - Ponteiro do arquivo aberto.
     */
    public BufferedWriter abrirArquivoLog() {
        if (bwLogErro == null) {
            try {
                // false truncates any log left by an earlier run. On IOException only a log entry
                // is made, and null is returned.
                bwLogErro = new BufferedWriter(new FileWriter(this.getNomeArqLogErro(), false));
            } catch (IOException ex) {
                java.util.logging.Logger.getLogger(Arquivo.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            }
        }
        return bwLogErro;
    }
    
    /**
     * Retorna o conteúdo da linha corrente, lida no método obterRegistro.
     * @return String - Linha corrente
     */
    public String getLinha() {
        return linha;
    }
    
    /**
     * Método utilizado para definir o nome do arquivo de erros.
     * @param nomeArqLogErro String - O nome do arquivo de erros ao lado do arquivo de escrita (destino).
     */
    public void setNomeArqLogErro(String nomeArqLogErro) {
        this.nomeArqLogErro = nomeArqLogErro;
    }
    
    /**
     * Método que retorna o total de linhas que não puderam ser convertidas por ter gerado exceção.
     * @return Integer - O total de linhas com erros.
     */
    public Integer getContaLinhaErros() {
        return contaLinhaErros;
    }
    
    /**
     * Retorna o nome do arquivo que acompanha a conversão, com todas as linhas que possuem erros na conversão.
     * @return String - O nome do arquivo de erros.
     */
    public String getNomeArqLogErro() {
        return nomeArqLogErro;
    }
    
    /**
     * Retorna o número da linha atual sendo processada, se possível.
     * @return Integer - Número da linha sendo processada ou null, se não foi possível recuperar.
     */
    public Integer getNumLinhaAtual() {
        return numLinhaAtual;
    }
    
    /**
     * Método para ajustar o conteúdo da variável numLinhaAtual.
     * @param numLinhaAtual Integer A ser ajustado.
     */
    public void setNumLinhaAtual(Integer numLinhaAtual) {
        this.numLinhaAtual = numLinhaAtual;
    }
    
}

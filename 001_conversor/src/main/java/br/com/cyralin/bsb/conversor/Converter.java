package br.com.cyralin.bsb.conversor;

import br.com.cyralin.bsb.conversor.exception.CampoSolicitadoNaoExiste;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Classe que realiza a comunicação entre o resto do programa e as classes leitoras que manipulam os arquivos.
 *
 */
public class Converter {
    
    /**
     * Static, so values set through any instance are shared by every Converter instance.
     */
    private static String tipoOrigem; // tipo de arquivo indicado como Origem - Será usado para decidir qual Classe será usada
    private static String tipoDestino; // tipo de arquivo indicado como Destino - Será usado para decidir qual Classe será usada
    Properties defaultProps = new Properties(); // variável utilizada para guardar informações do arquivo de configuração
    Arquivo arqLeitura = null; // Responsável para ler o arquivo origem
    Arquivo arqEscrita = null; // Responsável para escrever o arquivo destino
    Arquivo arqLog = null; // Utilizado para abrir e escrever no arquivo de log
    
    public String arqOrigem = null; //nome do arquivo de origem
    public String arqDestino = null; //nome do arquivo de destino
    public String arqConfiguracao = null; //nome do arquivo de configuração
    
    /**
     * XML is accepted only as a destination.
     */
    String[] tipoOrigemValido = {"CSV", "FMT"};
    String[] tipoDestinoValido = {"CSV", "FMT", "XML"};
    
    /**
     * Classe construtora de classe Converter.
     */
    
    public Converter() {}
    
    /**
     * Método que executa algumas validações genéricas a serem executadas, independente de tipo de arquivo.
     * @return true Premanece a execução e, quando retorna false, indica para cancelar a execução (retorna false).
     * @throws Exception Mensagem de erro.
     */
    public boolean validacoesGerais() throws Exception {
        // Checked in this order: origem, configuracao, destino. An empty name throws with a
        // message, and a failed file check returns false. A null name throws NullPointerException.
        if (!arqOrigem.isEmpty()) {
            //Valida a existência do arquivo de origem
            if (!Validar.validarExistenciaArquivo(arqOrigem)) {
                return false;
            }
            if (!arqConfiguracao.isEmpty()) {
                //verificar se o arquivo de configuração existe
                if (!Validar.validarExistenciaArquivo(arqConfiguracao)) {
                    return false;
                }
                
                if (!arqDestino.isEmpty()) {
                    //verifica se é possível criar/gravar no arquivo de destino
                    if (!Validar.validarCriacaoEscritaArquivo(arqDestino, false)) {
                        return false;
                    }
                } else {
                    throw new Exception("Informe um arquivo de destino.");
                }
                
            } else {
                throw new Exception("Informe um arquivo de configuração.");
            }
        } else {
            throw new Exception("Informe um arquivo de origem.");
        }
        
        return true;
    }
    
    /**
     * Dá início a execução da conversão.
     * @throws Exception Mensagem de erro.
     */
    
    public void inicio() throws Exception {
        
        // Loads configuration and sets tipoOrigem and tipoDestino, which every branch and check
        // below depends on.
        boolean arquivoConfiguracao = lerArquivoConfiguracao();
        if (!arquivoConfiguracao) {
            throw new Exception("Não consegui tratar o arquivo de configuração!");
        }
        
        // contains is case-sensitive. It matches because the setters store the types in upper
        // case.
        // Verificado antes de abrir os arquivos, para não truncar o destino.
        List origemValido = Arrays.asList(tipoOrigemValido);
        if (!origemValido.contains(tipoOrigem)) {
            throw new Exception("O tipo de arquivo indicado como Origem não é suportado: " + tipoOrigem);
        }
        List destinoValido = Arrays.asList(tipoDestinoValido);
        if (!destinoValido.contains(tipoDestino)) {
            throw new Exception("O tipo de arquivo indicado como Destino não é suportado: " + tipoDestino);
        }
        
        // Decidindo o tipo de leitor para o arquivo de origem e abrindo o arquivo para leitura
        
        if (tipoOrigem.equalsIgnoreCase("CSV")) {
            arqLeitura = new Csv(defaultProps);
            arqLeitura.abrirArquivoLeitura(arqOrigem);
        }
        
        // Decidindo o tipo de escritor para o arquivo de destino e abrindo o arquivo para escrita
        
        if (tipoDestino.equalsIgnoreCase("CSV")) {
            arqEscrita = new Csv(defaultProps);
            arqEscrita.abrirArquivoEscrita(arqDestino);
        }
        
        // Decidindo o tipo de leitor para o arquivo de origem e abrindo o arquivo para leitura
        
        if (tipoOrigem.equalsIgnoreCase("FMT")) {
            arqLeitura = new Fmt(defaultProps);
            arqLeitura.abrirArquivoLeitura(arqOrigem);
        }
        
        // Decidindo o tipo de escritor para o arquivo de destino e abrindo o arquivo para escrita
        
        if (tipoDestino.equalsIgnoreCase("FMT")) {
            arqEscrita = new Fmt(defaultProps);
            arqEscrita.abrirArquivoEscrita(arqDestino);
        }
        
        // Decidindo o tipo de leitor para o arquivo de origem e abrindo o arquivo para leitura
        
        if (tipoOrigem.equalsIgnoreCase("XML")) {
            arqLeitura = new Xml(defaultProps);
            arqLeitura.abrirArquivoLeitura(arqOrigem);
        }
        
        // Decidindo o tipo de escritor para o arquivo de destino e abrindo o arquivo para escrita
        
        if (tipoDestino.equalsIgnoreCase("XML")) {
            arqEscrita = new Xml(defaultProps);
            arqEscrita.abrirArquivoEscrita(arqDestino);
        }
        
        // The log goes in the destination's folder and is named after the source. Example: destino
        // "out/r.csv" and origem "in/dados.txt" give "<absolute path of out>/dados.txt.log".
        arqLeitura.setNomeArqLogErro(new File(arqDestino).getAbsoluteFile().getParent() + "/" + new File(arqOrigem).getName() + ".log");
        
        // Começando a converter!
        
        String[] registro = null;
        
        try {
            // If this first read fails, registro stays null and nothing is converted, but the
            // files are still closed below.
            registro = arqLeitura.obterRegistro();
            
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(Converter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
            
            // nao vamos retornar a exception. Assim ele continua executando
        }
        // obterRegistro returns null at end of file, which ends the loop.
        while (registro != null) {
            
            // So escreve o que conseguiu ler
            try {
                
                // Write failures other than CampoSolicitadoNaoExiste are counted and logged per
                // line by arqLeitura, and conversion continues with the next line.
                arqEscrita.gravarRegistro(registro);
                
            } catch (CampoSolicitadoNaoExiste ex) {
                
                // Caso o arquivo de origem não tenha tantos campos quanto se solicitou, pare a execução
                arqLeitura.fecharLeitura();
                arqEscrita.fecharEscrita();
                throw new CampoSolicitadoNaoExiste(ex.getMessage());
            } catch (Exception ex) {
                
                // Se a exception for outra, a linha atual tem erros, mas pegue um novo registro para tentar converter a proxima linha
                arqLeitura.registrarLinhaErro();
                
            }
            try {
                registro = arqLeitura.obterRegistro();
                
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(Converter.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                arqLeitura.fecharLeitura();
                arqEscrita.fecharEscrita();
                throw ex;
            }
            
        }
        
        // Fecha os arquivos e o processo de conversão acabou
        
        arqLeitura.fecharLeitura();
        // Closing flushes the buffered output; without it the last lines may never reach the file.
        arqEscrita.fecharEscrita();
    }
    
    /**
     * Realiza a leitura do arquivo de configuração e armazena em memória os parâmetros de configuração.
     * @return boolean - true, se conseguiu ler/tratar o arquivo de configuração.
     * @throws Exception Mensagem de erro.
     */
    public boolean lerArquivoConfiguracao() throws Exception {
        boolean retorno = false;
        
        
        try {
            FileInputStream in = new FileInputStream(arqConfiguracao);
            
            // Properties.load adds to what defaultProps already holds, so keys from an earlier
            // call remain unless they are overwritten.
            try {
                defaultProps.load(in);
            } finally {
                in.close();
            }
            
            retorno = true;
            
        } catch (java.io.FileNotFoundException ex) {
            
            throw new Exception("Arquivo de configuracao nao encontrado em:" + arqConfiguracao);
            
        } catch (java.io.IOException ex) {
            
            throw new Exception("Nao foi possivel ler em:" + arqConfiguracao);
            
        }
        
        // A missing key becomes "" so that toUpperCase does not fail. inicio then rejects the
        // empty type.
        setTipoOrigem(defaultProps.getProperty("origem", ""));
        setTipoDestino(defaultProps.getProperty("destino", ""));
        
        return retorno;
    }
    
    /**
     * Retorna o tipo de arquivo indicado como Origem - utilizado para definir qual Classe será utilizada para manipulação do arquivo.
     * @return String - O tipo de arquivo.
     */
    public String getTipoOrigem() {
        return tipoOrigem;
    }
    
    /**
     * Ajusta o conteúdo do tipo de origem.
     * @param tipoOrigem String a ser armazenado na variável do tipo de origem. String será armazenada em maisúculas.
     */
    public void setTipoOrigem(String tipoOrigem) {
        
        this.tipoOrigem = tipoOrigem.toUpperCase();
    }
    
    /**
     * Retorna o tipo de arquivo indicado como Destino - utilizado para definir qual Classe será utilizada para manipulação do arquivo.
     * @return String - O tipo de arquivo.
     */
    public String getTipoDestino() {
        return tipoDestino;
        
    }
    
    /**
     * Ajusta o conteúdo do tipo de destino.
     * @param tipoDestino String a ser armazenado na variável do tipo de destino. String será armazenada em maisúculas.
     */
    public void setTipoDestino(String tipoDestino) {
        this.tipoDestino = tipoDestino.toUpperCase();
        
    }
    
    /**
     * Método utilizado pelo GUI para recuperar o total de linhas que não conseguiram ser convertidas, por ter gerado alguma forma de erro.
     * @return Integer - Total de linhas que geraram erro.
     */
    public Integer getContaLinhaErros() {
        // Valid only after inicio has created arqLeitura.
        return arqLeitura.getContaLinhaErros();
    }
    
    /**
     * Método utilizado pelo GUI para recuperar o nome do arquivo de erros, que irá conter as linhas que não puderam ser convertidas, por terem gerado alguma forma de erro.
     * @return String - O nome do arquivo que irá conter as linhas com problemas.
     */
    public String getNomeArquivoLogErro() {
        return arqLeitura.getNomeArqLogErro();
    }
}

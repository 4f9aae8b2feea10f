/*
 * Turns an import file of recipient rows, either semicolon-separated text or an XML document, into
 * postal objects for a PLP. Rows are first parsed into RegistroCsv records kept in the registros
 * list, by adicionarRegistro for each text line or by lerArquivoXml for a whole file.
 * validarRegistros then checks each record against the chosen Servico and looks up its CEP through
 * the web service, replacing address fields with the returned data. It keeps only the records that
 * raised no error. PreencheObjetosPostais is meant to run after that, since it parses the numeric
 * fields on the assumption that they passed validation, and it builds one ObjetoPostal per record,
 * importing its recipient as a Pessoa. Each problem found is appended to one Log per instance,
 * which insereArqLogExcecaoErro writes out as a UTF-8 file.
 */
package br.com.cyralin.bsb.sigep.importarPlp.model;

import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.banco.modelo.ServicoAdicional;
import br.com.cyralin.bsb.sigep.banco.negocio.WebServiceClientController;
import br.com.cyralin.bsb.sigep.impDest.DestinatarioLogico;
import br.com.cyralin.bsb.sigep.impDest.ErroEnum;
import br.com.cyralin.bsb.sigep.impDest.ImpDestApp;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.plp.janela.PlpView;
import br.com.cyralin.bsb.sigep.proxy.ProxyConfiguracoes;
import br.com.cyralin.bsb.sigep.util.Calendario;
import br.com.cyralin.bsb.sigep.util.ValidaValorDeclarado;
import br.com.cyralin.bsb.sigep.webservices.SigepWebService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;

import org.apache.commons.io.output.FileWriterWithEncoding;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * The record list and the error log both live on the instance, so a new instance starts with no
 * records and no messages, while repeated calls on one instance add to the same log.
 */
public class ArquivoCsv {
    
    /**
     * Static, so it takes the value PlpView.em holds when this class is first initialized and is
     * shared by all instances; PreencheObjetosPostais hands it to ImpDestApp to import recipients.
     */
    public static EntityManager em = PlpView.em;

    /**
     * Created lazily by addExcecao or insereArqLogExcecaoErro; nothing in this class clears it, so
     * messages from adicionarRegistro, validarRegistros and validarCabecalho all accumulate here
     * in call order.
     */
    private Log log;

    /**
     * @return the registros
     */
    public List<RegistroCsv> getRegistros() {
        return registros;
    }

    /**
     * @param registros the registros to set
     */
    public void setRegistros(List<RegistroCsv> registros) {
        this.registros = registros;
    }

    /**
     * Filled by adicionarRegistro or lerArquivoXml, replaced by validarRegistros with the records
     * that passed, and read by PreencheObjetosPostais; setRegistros swaps the whole reference.
     */
    private List<RegistroCsv> registros = new ArrayList<>();

        /**
     * Método responsável por ler a linha e adicionar no atributo registro
     *
     * @param linha
     */
    public void adicionarRegistro(String linha) {
        // Each call appends exactly one record, even when the line is malformed, so the list
        // length matches the number of lines passed in.
        RegistroCsv registro = new RegistroCsv();
        if (!linha.substring(linha.length()).equals(";")) {
            linha += ";";
        }
        // The limit -1 keeps trailing empty fields, so a line ending in blank columns still yields
        // all 28 entries.
        String[] vDados = linha.split("[;]", -1);
        Integer numeroLinha = 1;
        try {
            if (vDados.length != 28) {
            }

            // Columns are mapped by position: 0 to 8 are name, care-of, contact, CNPJ/CPF, phone,
            // mobile, SMS, e-mail and CEP, 9 to 14 the street address and UF, 15 to 20 invoice,
            // order, values, weight and object type, 21 to 24 the dimensions as altura, largura,
            // comprimento, diametro, and 25 to 27 AR, MP and observacao; the file's columns must
            // follow exactly this order.
            if(vDados[0]==null){}else{ registro.setNome_destinatario(vDados[0]);}
            if(vDados[1]==null){}else{ registro.setAos_cuidados(vDados[1]);}
            if(vDados[2]==null){}else{ registro.setContato(vDados[2]);}
            if(vDados[3]==null){}else{registro.setCnpj_cpf(vDados[3]); }
            if(vDados[4]==null){}else{registro.setTelefone_destinatario(vDados[4]); }
            if(vDados[5]==null){}else{registro.setCelular_destinatario(vDados[5]); }
            if(vDados[6]==null){}else{registro.setSms(vDados[6]); }
            if(vDados[7]==null){}else{registro.setEmail_destinatario(vDados[7]); }
            if(vDados[8]==null){}else{registro.setCep_destinatario(vDados[8]); }
            if(vDados[9]==null){}else{ registro.setLogradouro_destinatario(vDados[9]);}
            if(vDados[10]==null){}else{ registro.setNumero_end_destinatario(vDados[10]);}
            if(vDados[11]==null){}else{registro.setComplemento_destinatario(vDados[11]); }
            if(vDados[12]==null){}else{registro.setBairro_destinatario(vDados[12]); }
            if(vDados[13]==null){}else{registro.setCidade_destinatario(vDados[13]); }
            if(vDados[14]==null){}else{ registro.setUf_destinatario(vDados[14]);}
            if(vDados[15]==null){}else{ registro.setNumero_nota_fiscal(vDados[15]);}
            if(vDados[16]==null){}else{ registro.setNumero_pedido(vDados[16]);}
            if(vDados[17]==null){}else{ registro.setValor_a_cobrar(vDados[17]);}
            if(vDados[18]==null){}else{ registro.setValor_declarado(vDados[18]);}
            if(vDados[19]==null){}else{ registro.setPeso_gr(vDados[19]);}
            if(vDados[20]==null){}else{ registro.setTipo_objeto(vDados[20]);}
            if(vDados[21]==null){}else{ registro.setDimensao_altura(vDados[21]);}
            if(vDados[22]==null){}else{ registro.setDimensao_largura(vDados[22]);}
            if(vDados[23]==null){}else{ registro.setDimensao_comprimento(vDados[23]);}
            if(vDados[24]==null){}else{ registro.setDimensao_diametro(vDados[24]);}
            if(vDados[25]==null){}else{ registro.setAR(vDados[25]);}
            if(vDados[26]==null){}else{ registro.setMP(vDados[26]);}
            if(vDados[27]==null){}else{ registro.setObservacao(vDados[27]);}
          
            } catch (Exception e) {
            // A line with too few fields throws ArrayIndexOutOfBoundsException at the first
            // missing index; for example "a;b;c" splits into four entries, so fields 0 to 3 are
            // set and vDados[4] throws. The message is logged without a record number.
            if (numeroLinha==1) { addExcecao(null, " O cabeçalho do arquivo está fora do padrão "+e.getMessage()); }
            addExcecao(null, "Registro "+e.getMessage());  
        }       
         // The record is added even after an exception, keeping whatever columns were set before
         // the failure, so validarRegistros sees it and checks it like any other.
         registros.add(registro);
    }
    
     /**
      * Writes every collected message to a file beside the imported one; with no messages the file
      * still gets the title line and the run timestamp.
      */
     public void insereArqLogExcecaoErro(String filePath) throws FileNotFoundException, IOException {
        if(log == null) {
            log = new Log();
        }
               // Drops the last four characters, taken to be the extension, so "/tmp/plp.csv"
               // gives the base "/tmp/plp" and the log file "/tmp/plpLogExcecoes.csv". A path
               // shorter than four characters makes substring throw before any file is opened.
               String nomeArqLog = filePath.substring(0,filePath.length() - 4);
               List<String> excecoes = log.getExcecoes();
               try {
                   // The writer encodes in UTF-8, overwrites any existing log of the same name,
                   // and flushes on each println because autoflush is true.
                   PrintWriter arqLog = new PrintWriter(
                                    new FileWriterWithEncoding(nomeArqLog+ "LogExcecoes.csv",
                                    Charset.forName("UTF-8").newEncoder()), true);
                   
                   arqLog.println("ARQUIVO DE LOG COM INFORMAÇÃO(ÕES) DA IMPORTAÇÃO DE PLP(s).\n");
                   //atualiza excecoes
                   for (String excecao : excecoes) {
                       // Each message is already prefixed with "Registro n: " when it came from a
                       // numbered record check, so only the "ERRO: " label is added here.
                       arqLog.println("ERRO: "+ excecao+"\n");
                   }
                   arqLog.println("DATA E HORA DA EXECUÇÃO DA ROTINA: "+Calendario.obterDataAtual() +" - "+Calendario.obterHoraAtual()+".\n");
                   arqLog.close();
               } catch (IOException ioException) {
                   // A write failure is only printed to standard output; the caller gets no
                   // exception and the log file may be partial.
                   System.out.println("Houve uma ioExceptionbdex: " + ioException);
               }
    }

    /**
     * Returns the address for a CEP from the web service, or null when the service returns nothing.
     */
    public Endereco validaCep(String cep) {
        // Configures the proxy before every lookup, so each CEP checked costs one proxy setup and
        // one web service call.
        try {
            ProxyConfiguracoes proxy = new ProxyConfiguracoes();
            proxy.configurarProxy();
            WebServiceClientController wscc = new WebServiceClientController();
            Endereco end = null;
           end = wscc.getCep(cep, SigepWebService.EnderecoWsdl());
            if (end == null) {
                return null;
            } else {
                return end;
            }
        } catch (Exception ex) {
            // Any failure, including a network error, is rethrown unchecked; inside
            // validarRegistros this is not caught by the per-record checks and ends in the outer
            // catch, which stops validation for the remaining records.
            throw new IllegalStateException("Falha ao consultar o CEP " + cep, ex);
        }
    }    
    
    public void validarRegistros(Servico servico, String codAdministrativo, String cepRemetente) {
        // Collects the records that raised no error; it replaces registros at the end, so rejected
        // records disappear from this instance.
        List<RegistroCsv> registrosOK = new ArrayList<>();
        try {
            // Numbers records by their position in registros, starting at 1, and this number
            // prefixes each message added for the record.
            Integer numeroLinha = 1;
            // Set by any failed check and reset after each record, so one bad field rejects only
            // its own record while the others are still checked.
            boolean erro = false;
            //registro n
            for (RegistroCsv registro : registros) {

                //nome_destinatario - obrigatorio 
                if (registro.getNome_destinatario() != null && !registro.getNome_destinatario().equals("")) {
                } else {
                    addExcecao(numeroLinha, ErroEnum.NOME_OBRIGATORIO.getMensagem());
                    erro = true;
                }
                //Telefone_destinatario e Celular_destinatario para criar o destinatario
                if (registro.getTelefone_destinatario() != null && !registro.getTelefone_destinatario().equals("")) {
                    // A landline must be exactly 10 characters, e.g. "6133334444" passes and
                    // "33334444" fails; a blank phone skips the check.
                    if (registro.getTelefone_destinatario().length() != 10) {
                        addExcecao(numeroLinha, ErroEnum.TELEFONE_INCORRETO.getMensagem());
                        erro = true;
                    }
                }
                if (registro.getCelular_destinatario() != null && !registro.getCelular_destinatario().equals("")) {
                    // A mobile number may have 10 to 12 characters inclusive; blank skips the
                    // check.
                    if (registro.getCelular_destinatario().length() < 10 || registro.getCelular_destinatario().length() > 12) {
                        addExcecao(numeroLinha, ErroEnum.CELULAR_INCORRETO.getMensagem());
                        erro = true;
                    }
                }
                //SMS 
                if (registro.getSms() != null) {
                    // Only "S", "s", "N" or "n" pass; a blank SMS column from a text line is the
                    // empty string, which fails, so SMS, AR and MP must always be filled.
                    if (registro.getSms().equals("S") || registro.getSms().equals("s") || registro.getSms().equals("N") || registro.getSms().equals("n")) {
                    } else {
                        addExcecao(numeroLinha, ErroEnum.SMS_INVALIDO.getMensagem());
                        erro = true;
                    }
                } else {
                    addExcecao(numeroLinha, ErroEnum.SMS_INVALIDO.getMensagem());
                    erro = true;
                }
                //AR
                if (registro.getAR() != null) {
                    if (registro.getAR().equals("S") || registro.getAR().equals("s") || registro.getAR().equals("N") || registro.getAR().equals("n")) {
                    } else {
                        addExcecao(numeroLinha, ErroEnum.AR_INVALIDO.getMensagem());
                        erro = true;
                    }
                } else {
                    addExcecao(numeroLinha, ErroEnum.AR_INVALIDO.getMensagem());
                    erro = true;
                }
                //MP
                if (registro.getMP() != null) {
                    if (registro.getMP().equals("S") || registro.getMP().equals("s") || registro.getMP().equals("N") || registro.getMP().equals("n")) {
                    } else {
                        addExcecao(numeroLinha, ErroEnum.MP_INVALIDO.getMensagem());
                        erro = true;
                    }
                } else {
                    addExcecao(numeroLinha, ErroEnum.MP_INVALIDO.getMensagem());
                    erro = true;
                }

                //cep_destinatario - obrigatório 
                if (registro.getCep_destinatario() != null && !registro.getCep_destinatario().equals("")) {
                    // Only the length is checked, so "70000-000", with nine characters, is
                    // rejected while any eight characters pass to the lookup.
                    if (registro.getCep_destinatario().length() != 8) {
                        addExcecao(numeroLinha, ErroEnum.CEP_INVALIDO.getMensagem());
                        erro = true;
                    }
                } else {
                    addExcecao(numeroLinha, ErroEnum.CEP_OBRIGATORIO.getMensagem());
                    erro = true;
                }

                Endereco end = null;
                // The lookup also runs when the CEP has the wrong length; only a null CEP skips
                // it. A null result is reported as a nonexistent CEP.
                if (registro.getCep_destinatario() != null) {
                    // One web service call per record with a non-null CEP; a thrown lookup failure
                    // leaves this loop entirely instead of adding a per-record message.
                    end = validaCep(registro.getCep_destinatario());
                }
                if (end == null) {
                    addExcecao(numeroLinha, ErroEnum.CEP_INEXISTENTE.getMensagem());
                    erro = true;
                } else {
                    // Data from the service replaces what the file had: logradouro and cidade only
                    // when the service returned non-empty text, bairro whenever it is non-null,
                    // even if empty.
                    if (!end.getLogradouro().isEmpty()) {
                        registro.setLogradouro_destinatario(end.getLogradouro());
                    }
                    if (!end.getCidade().isEmpty()) {
                        registro.setCidade_destinatario(end.getCidade());
                    }
                    if (end.getBairro() != null) {
                        registro.setBairro_destinatario(end.getBairro());
                    }
                }

                //Logradouro_destinatario - obrigatorio para criar destinatario
                if (registro.getLogradouro_destinatario() != null && !registro.getLogradouro_destinatario().equals("")) {
                } else {
                    // Because this runs after the CEP lookup, a blank logradouro in the file still
                    // passes when the service supplied one.
                    addExcecao(numeroLinha, ErroEnum.LOGRADOURO_OBRIGATORIO.getMensagem());
                    erro = true;
                }
                //Numero_end_destinatario - obrigatorio para criar destinatario
                if (registro.getNumero_end_destinatario() != null && !registro.getNumero_end_destinatario().equals("")) {
                } else {
                    // The number is never filled from the lookup, so it must come from the file.
                    addExcecao(numeroLinha, ErroEnum.NUMERO_OBRIGATORIO.getMensagem());
                    erro = true;
                }
                //Cidade_destinatario - obrigatorio para criar destinatario
                if (registro.getCidade_destinatario() != null && !registro.getCidade_destinatario().equals("")) {
                } else {
                    addExcecao(numeroLinha, ErroEnum.CIDADE_OBRIGATORIO.getMensagem());
                    erro = true;
                }
                //uf_destinatario - obrigatorio para criar destinatario
                if (registro.getUf_destinatario() != null && !registro.getUf_destinatario().equals("")) {
                } else {
                    // Any non-blank text passes here; the value is only mapped to a state in
                    // PreencheObjetosPostais, where an unknown one becomes null.
                    addExcecao(numeroLinha, ErroEnum.UF_OBRIGATORIO.getMensagem());
                    erro = true;
                }
                //uf_destinatario - obrigatorio para criar destinatario
                if (registro.getUf_destinatario() != null && !registro.getUf_destinatario().equals("")) {
                } else {
                    addExcecao(numeroLinha, ErroEnum.UF_OBRIGATORIO.getMensagem());
                    erro = true;
                }
                //peso_gr 
                if (registro.getPeso_gr() != null && !registro.getPeso_gr().equals("")) {
                } else {
                    addExcecao(numeroLinha, ErroEnum.PESO_OBRIGATORIO.getMensagem());
                    erro = true;
                }
                Double pesoGr = 0d;
                try {
                    // A blank weight logs PESO_OBRIGATORIO twice, once from the check above and
                    // once here, because parseDouble("") throws; pesoGr stays 0 for the limit
                    // checks below.
                    pesoGr = Double.parseDouble(registro.getPeso_gr());
                } catch (Exception e) {
                    addExcecao(numeroLinha, ErroEnum.PESO_OBRIGATORIO.getMensagem());
                    erro = true;
                }
                Double altura = 0d;
                //dimensão altura 
                try {
                    // Unlike the other dimensions, an unparsable altura becomes null, which the
                    // box checks report as ALTURA_NAO_INFORMADO.
                    altura = Double.parseDouble(registro.getDimensao_altura());
                } catch (Exception ex) {
                    altura = null;
                }
                Double comprimento = 0d;
                //dimensão comprimento 
                try {
                    // A blank comprimento, largura or diametro becomes 0 rather than null, so for
                    // boxes and rolls it is caught by the minimum-size checks below; e.g. a box
                    // with blank comprimento fails 0 < 16.
                    comprimento = Double.parseDouble(registro.getDimensao_comprimento());
                } catch (Exception ex) {
                    comprimento = 0d;
                }
                Double diametro = 0d;
                //dimensão diametro 
                try {
                    diametro = Double.parseDouble(registro.getDimensao_diametro());
                } catch (Exception ex) {
                    diametro = 0d;
                }
                Double largura = 0d;
                //dimensão largura 
                try {
                    largura = Double.parseDouble(registro.getDimensao_largura());
                } catch (Exception ex) {
                    largura = 0d;
                }

                // Weight caps in grams: 30000 for SEDEX and PAC, 1000 for both letter categories;
                // other categories have no cap here.
                if (servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.SEDEX)) {
                    if (pesoGr > 30000) {
                        addExcecao(numeroLinha, ErroEnum.PESO_INVALIDO.getMensagem());
                        erro = true;
                    }

                } else if (servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.PAC)) {
                    if (pesoGr > 30000) {
                        addExcecao(numeroLinha, ErroEnum.PESO_INVALIDO.getMensagem());
                        erro = true;
                    }
                } else if (servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_REGISTRADA)
                        || servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_CTR)) {
                    if (pesoGr > 1000) {
                        addExcecao(numeroLinha, ErroEnum.PESO_INVALIDO.getMensagem());
                        erro = true;
                    }
                }
                //tipo_objeto 
                if (registro.getTipo_objeto() != null) {
                    // The type must be exactly one character 1, 2 or 3, the three codes handled
                    // below as envelope, box and roll.
                    if (registro.getTipo_objeto().matches("[123]")) {
                    } else {
                        addExcecao(numeroLinha, ErroEnum.TIPO_OBJETO_INVALIDO.getMensagem());
                        erro = true;
                    }
                } else {
                    addExcecao(numeroLinha, ErroEnum.TIPO_OBJETO_INVALIDO.getMensagem());
                    erro = true;
                    // A null type is replaced with "" so the equals calls that follow on the type
                    // cannot throw.
                    registro.setTipo_objeto("");
                }
                // Letter services accept only envelopes, and PAC accepts anything but envelopes.
                if ((servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_REGISTRADA)
                        || servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_CTR))
                        && (!registro.getTipo_objeto().equals("1"))) {
                    addExcecao(numeroLinha, ErroEnum.TIPO_OBJETO_INVALIDO.getMensagem());
                    erro = true;
                }
                if (servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.PAC)
                        && registro.getTipo_objeto().equals("1")) {
                    addExcecao(numeroLinha, ErroEnum.TIPO_OBJETO_INVALIDO.getMensagem());
                    erro = true;
                }
                //ENVELOPE
                if (registro.getTipo_objeto().equals("1")) {
                    if (servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.PAC)
                            || servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.SEDEX)) {
                        // An envelope sent by PAC or SEDEX is capped at 1000 g, below the general
                        // 30000 g cap, e.g. a 1200 g envelope by SEDEX passes the first check but
                        // fails here.
                        if (pesoGr > 1000) {
                            addExcecao(numeroLinha, ErroEnum.TIPO_OBJETO_PESO_INVALIDO_SERVICO.getMensagem());
                            erro = true;
                        }
                    }
                    if (servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_REGISTRADA)
                            || servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_CTR)) {
                    } else {
                        if (comprimento == null) {
                            addExcecao(numeroLinha, ErroEnum.COMPRIMENTO_NAO_INFORMADO.getMensagem());
                            erro = true;
                        }
                        if (largura == null) {
                            addExcecao(numeroLinha, ErroEnum.LARGURA_NAO_INFORMADO.getMensagem());
                            erro = true;
                        }
                    }
                } //CAIXA_PACOTE
                else if (registro.getTipo_objeto().equals("2")) {
                    if (servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_REGISTRADA)
                            || servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_CTR)) {
                    } else {
                        if (comprimento == null) {
                            addExcecao(numeroLinha, ErroEnum.COMPRIMENTO_NAO_INFORMADO.getMensagem());
                            erro = true;
                        } else {
                            // Box limits in the units of the file: comprimento 16 to 105, largura
                            // 11 to 105, altura 2 to 105, all inclusive; letter services skip
                            // them.
                            if (comprimento < 16 || comprimento > 105) {
                                addExcecao(numeroLinha, ErroEnum.COMPRIMENTO_NAO_INFORMADO.getMensagem());
                                erro = true;
                            }
                        }
                        if (largura == null) {
                            addExcecao(numeroLinha, ErroEnum.LARGURA_NAO_INFORMADO.getMensagem());
                            erro = true;
                        } else {
                            if (largura < 11 || largura > 105) {
                                addExcecao(numeroLinha, ErroEnum.LARGURA_NAO_INFORMADO.getMensagem());
                                erro = true;
                            }
                        }
                        if (altura == null) {
                            addExcecao(numeroLinha, ErroEnum.ALTURA_NAO_INFORMADO.getMensagem());
                            erro = true;
                        } else {
                            if (altura < 2 || altura > 105) {
                                addExcecao(numeroLinha, ErroEnum.ALTURA_NAO_INFORMADO.getMensagem());
                                erro = true;
                            }
                        }
                        // The three sides together may not exceed 200, e.g. 100 + 60 + 50 = 210 is
                        // rejected. The altura test comes first because a null altura would throw
                        // on unboxing in the sum.
                        if (altura != null && (comprimento + altura + largura) > 200) {
                            addExcecao(numeroLinha, ErroEnum.LIMITE_DIMENSAO.getMensagem());
                            erro = true;
                        }
                    }
                } //ROLO_CILINDRO
                else if (registro.getTipo_objeto().equals("3")) {
                    if ((servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_REGISTRADA)
                            || servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_CTR))) {
                    } else {
                        if (comprimento == null) {
                            addExcecao(numeroLinha, ErroEnum.COMPRIMENTO_NAO_INFORMADO.getMensagem());
                            erro = true;
                        } else {
                            // Roll limits: comprimento 18 to 150 and diametro 5 to 141 inclusive,
                            // and their sum at most 291, so the largest roll, 150 + 141, sits
                            // exactly on the limit.
                            if (comprimento < 18 || comprimento > 150) {
                                addExcecao(numeroLinha, ErroEnum.COMPRIMENTO_NAO_INFORMADO.getMensagem());
                                erro = true;
                            }
                        }
                        if ((diametro < 5) || (diametro > 141)) {
                            addExcecao(numeroLinha, ErroEnum.DIAMETRO_NAO_INFORMADO.getMensagem());
                            erro = true;
                        }
                        if ((comprimento + diametro) > 291) {
                            addExcecao(numeroLinha, ErroEnum.LIMITE_DIMENSAO.getMensagem());
                            erro = true;
                        }
                    }
                }

                // Repeats the null checks for boxes and rolls outside the range branches; letter
                // services skip them as above.
                if (registro.getTipo_objeto().equals("2")) {
                    if ((servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_REGISTRADA)
                            || servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_CTR))) {
                    } else {
                        if (altura == null) {
                            addExcecao(numeroLinha, ErroEnum.ALTURA_NAO_INFORMADO.getMensagem());
                            erro = true;
                        }
                        if (largura == null) {
                            addExcecao(numeroLinha, ErroEnum.LARGURA_NAO_INFORMADO.getMensagem());
                            erro = true;
                        }
                        if (comprimento == null) {
                            addExcecao(numeroLinha, ErroEnum.COMPRIMENTO_NAO_INFORMADO.getMensagem());
                            erro = true;
                        }
                    }
                }

                if (registro.getTipo_objeto().equals("3")) {
                    if (servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_REGISTRADA)
                            || servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.CARTA_CTR)) {
                    } else {
                        if (comprimento == null) {
                            addExcecao(numeroLinha, ErroEnum.COMPRIMENTO_NAO_INFORMADO.getMensagem());
                            erro = true;
                        }
                        if (diametro == null) {
                            addExcecao(numeroLinha, ErroEnum.DIAMETRO_NAO_INFORMADO.getMensagem());
                            erro = true;
                        }
                    }
                }
                
                
               // With payment on delivery the declared value is required: it must parse and be
               // greater than 0, so blank, "0" or "-5" all log VALOR_DECLARADO_OBRIGATORIO.
               if(servico.isPagamentoNaEntrega()!=null && servico.isPagamentoNaEntrega()==true){
                   try{
                        Double valorDeclarado = Double.parseDouble(registro.getValor_declarado());
                   if (valorDeclarado <=0){
                   addExcecao(numeroLinha, ErroEnum.VALOR_DECLARADO_OBRIGATORIO.getMensagem());
                   erro = true;
                   }
                   }catch(Exception E){
                       addExcecao(numeroLinha, ErroEnum.VALOR_DECLARADO_OBRIGATORIO.getMensagem());
                       erro = true;
                   }
                   
               }
               // The declared value is parsed for every record, not only for cash-on-delivery
               // services. It must therefore be numeric text or blank, which counts as 0.
               Double valorDeclarado = converteValor(registro.getValor_declarado());
               // A positive declared value is checked against the service's limit; the message is
               // chosen by the first service group that ValidaValorDeclarado reports, trying
               // validaServicoVD3000 first, then validaServicoCarta, else the 10 mil message.
               if (valorDeclarado > 0) {
                   if(!ValidaValorDeclarado.validaValorDeclarado(valorDeclarado, servico)) {
                       if(ValidaValorDeclarado.validaServicoVD3000(servico)){
                           addExcecao(numeroLinha, ErroEnum.VALOR_DECLARADO_FORA_LIMITE3000.getMensagem());
                           erro = true;
                       } else if(ValidaValorDeclarado.validaServicoCarta(servico)){
                           addExcecao(numeroLinha, ErroEnum.VALOR_DECLARADO_FORA_LIMITE100.getMensagem());
                           erro = true;
                       } else {
                           addExcecao(numeroLinha, ErroEnum.VALOR_DECLARADO_FORA_LIMITE10MIL.getMensagem());
                           erro = true;
                        }
                    }
                }
               
            // Restricted services need a per-record availability check between the sender CEP and
            // this record's CEP, one web service call each.
            if(servico.getCategoriaServico().equals(ParametrosApi.CategoriaServicos.SERVICO_COM_RESTRICAO)) {
                WebServiceClientController wsController = new WebServiceClientController();
                Integer codAdministrativoInt = Integer.valueOf(codAdministrativo.trim());
                String numeroServico = servico.getCodigo().trim();
                String cepOrigem = cepRemetente.trim();
                String cepDestino = registro.getCep_destinatario().trim();
                try {
                    // A false answer rejects the record and the message names both CEPs; a thrown
                    // error is reported as service unavailable with the exception text and also
                    // rejects the record.
                    if(!wsController.verificaDisponibilidade(codAdministrativoInt, numeroServico, cepOrigem, cepDestino, SigepWebService.EnderecoWsdl())) {
                        addExcecao(numeroLinha, ErroEnum.SERVIC0_COM_RESTRICAO_ENTREGA.getMensagem() + " Cep de Origem: "+cepOrigem+" - Cep de Destino: "+cepDestino+".");
                        erro = true;
                    }
                } catch (Exception ex) {
                    addExcecao(numeroLinha, ErroEnum.SERVIC0_INDISPONIVEL.getMensagem() + ex.getMessage());
                    erro = true;
                }
            }
              
                //registro válido
                if (!erro) {
                    // Only records with no error at all are kept, in their original order.
                    registrosOK.add(registro);
                }
                erro = false;
                numeroLinha++;
                
               
            }//fecha for

        } catch (Exception e) {
            // Reached when something throws outside the inner tries. Examples are a non-numeric
            // valor_declarado reaching Double.parseDouble, or a non-integer codAdministrativo. The
            // loop stops at that record.
            addExcecao("Erro inesperado " + e.getMessage());
        }

        // Runs even after the outer catch, so an unexpected error leaves only the valid records
        // found before it; the rest are dropped.
        this.registros = registrosOK;
    }
    
    // validar Cabeçalho
    public boolean validarCabecalho(RegistroCsv cabecalhoPLP) {
        try {
            // Returns true as soon as any one field holds its column name, so a header with only
            // "AR" in the AR column is accepted. A null field reached before a match throws, and
            // the catch below returns false.
            if(cabecalhoPLP.getAR().equals("AR")||
                cabecalhoPLP.getAos_cuidados().equals("Aos_cuidados")||
                cabecalhoPLP.getBairro_destinatario().equals("Bairro_destinatario")||
                cabecalhoPLP.getCelular_destinatario().equals("Celular_destinatario")||
                cabecalhoPLP.getCep_destinatario().equals("Cep_destinatario")||
                cabecalhoPLP.getCidade_destinatario().equals("Cidade_destinatario")||
                cabecalhoPLP.getCnpj_cpf().equals("Cnpj_cpf")||
                cabecalhoPLP.getComplemento_destinatario().equals("Complemento_destinatario")||
                cabecalhoPLP.getContato().equals("Contato")||
                cabecalhoPLP.getDimensao_altura().equals("Dimensao_altura")||
                cabecalhoPLP.getDimensao_comprimento().equals("Dimensao_comprimento")||
                cabecalhoPLP.getDimensao_diametro().equals("Dimensao_diametro")||
                cabecalhoPLP.getDimensao_largura().equals("Dimensao_largura")||
                cabecalhoPLP.getEmail_destinatario().equals("Email_destinatario")||
                cabecalhoPLP.getLogradouro_destinatario().equals("Logradouro_destinatario")||
                cabecalhoPLP.getMP().equals("MP")||
                cabecalhoPLP.getNome_destinatario().equals("Nome_destinatario")||
                cabecalhoPLP.getNumero_end_destinatario().equals("Numero_end_destinatario")||
                cabecalhoPLP.getNumero_nota_fiscal().equals("Numero_nota_fiscal")||
                cabecalhoPLP.getNumero_pedido().equals("Numero_pedido")||
                cabecalhoPLP.getObservacao().equals("Observacao")||
                cabecalhoPLP.getPeso_gr().equals("Peso_gr")||
                cabecalhoPLP.getSms().equals("Sms")||
                cabecalhoPLP.getTelefone_destinatario().equals("Telefone_destinatario")||
                cabecalhoPLP.getTipo_objeto().equals("Tipo_objeto")||
                cabecalhoPLP.getTelefone_destinatario().equals("Telefone_destinatario")){
                return true;
            }
            return false;
        } catch (Exception e) {
            // A failed header check is logged without a record number.
            addExcecao("O cabeçalho do arquivo está fora do padrão definido. Mensagem: " + e.getMessage());
            return false;
        }
    }

    private void addExcecao(String excecao) {
        // Shortcut for messages not tied to a record; they appear in the log with no "Registro n:
        // " prefix.
        addExcecao(null, excecao);
    }

    private static Double converteValor(String valor) {
        // Null or blank text counts as 0; other text goes to Double.parseDouble, which accepts
        // "10.50" but throws NumberFormatException for "10,50".
        if (valor == null || valor.trim().isEmpty()) {
            return 0d;
        }
        return Double.parseDouble(valor);
    }

    private void addExcecao(Integer sequencial, String excecao) {
        if(log == null) {
            log = new Log();
        }
        // With a number the message reads, for example, "Registro 3: " followed by the text, so
        // the log file can be matched to record positions.
        if (sequencial != null) {
            log.getExcecoes().add("Registro " + sequencial + ": " + excecao);
        } else {
            log.getExcecoes().add(excecao);
        }
    }

    public String getSiglaServicosAdicionais(ObjetoPostal objetoPostal) {
        // Joins the additional services' sigla values with " / ": two services A and B first give
        // " / A / B", and replaceFirst drops the leading separator to yield "A / B". A null or
        // empty list gives "".
        String retorno = "";
        if (objetoPostal.getServicosAdicionais() != null) {
            for (ServicoAdicional servicoAdicional : objetoPostal.getServicosAdicionais()) {
                retorno = retorno + " / " + servicoAdicional.getSigla();
            }
            retorno = retorno.replaceFirst(" / ", "");
        }
        return retorno;

    }

    /**
     * Método responsável por preencher a lista de Objetos Postais baseado na
     * lista de registros de um arquivo Csv;
     *
     * @param plp
     * @param servico
     * @return lista de objetos postais preenchidos
     */
    public ArrayList<ObjetoPostal> PreencheObjetosPostais(Plp plp, Servico servico) {

        // Expects registros to hold validated records, because every numeric field is parsed here
        // without a per-record catch; one bad value aborts the whole call.
        ArrayList<ObjetoPostal> objetosPostais = new ArrayList<>();
        // The PLP is marked as single-volume, and each object below is set to volume 1 to match.
        plp.setVolumeUnico(1);
        for (RegistroCsv registro : registros) {
            boolean bAR = false;
            boolean bMP = false;
            boolean bVD = false;
            
            ObjetoPostal objetoPostal = new ObjetoPostal(ParametrosApi.StatusObjetoPostal.EmBranco);
            objetoPostal.setPlp(plp);
            // The address is cleared first so that, if the recipient import below fails, the
            // object is still added with no address rather than a stale one.
            objetoPostal.setEnderecoDestinatario(null);
            objetoPostal.setObjetoPostalReverso(null);
            objetoPostal.setServico(servico);

            objetoPostal.setNomeDest(registro.getNome_destinatario());
            objetoPostal.setContato(registro.getContato());
            objetoPostal.setCnpjCpfDest(registro.getCnpj_cpf());
            objetoPostal.setTelefoneDest(registro.getTelefone_destinatario());
            objetoPostal.setCelularDest(registro.getCelular_destinatario());
            objetoPostal.setEmailDest(registro.getEmail_destinatario());
            objetoPostal.setCepDest(registro.getCep_destinatario());
            objetoPostal.setLogradouroDest(registro.getLogradouro_destinatario());
            objetoPostal.setNumeroDest(registro.getNumero_end_destinatario());
            objetoPostal.setComplementoDest(registro.getComplemento_destinatario());
            objetoPostal.setBairroDest(registro.getBairro_destinatario());
            objetoPostal.setCidadeDest(registro.getCidade_destinatario());
            objetoPostal.setDescricaoEmbalagem(registro.getObservacao());
            objetoPostal.setRotuloImpresso(false);
            // Only "S" or "s" turn AR and MP on; any other value, including "N", leaves them off.
            if (registro.getAR().equals("S")||registro.getAR().equals("s")) {
                bAR = true;
            }
            if (registro.getMP().equals("S")||registro.getMP().equals("s")) {
                bMP = true;
            }
            // This assumes validated records. Here valor_declarado and valor_a_cobrar must parse
            // or be blank, and numero_pedido, when given, must be an integer.
            Double vlrDeclarado = converteValor(registro.getValor_declarado());
            if (vlrDeclarado > 0) {
                bVD = true;
            }
            // The additional-service list is set only when some flag is on; otherwise the object
            // keeps whatever list its constructor gave it.
            if ((bAR) || (bMP) || (bVD)) {
                objetoPostal.setServicosAdicionais(getServicosAdicionaisMarcados(servico, bAR, bMP, bVD));
            }
            // Must come after the list is set, since the sigla text is built from the object's
            // current additional services.
            objetoPostal.setRelServAdicionais(getSiglaServicosAdicionais(objetoPostal));
            // Zero defaults that the parsed values replace a few lines below.
            objetoPostal.setValorACobrar(0d);
            objetoPostal.setValorDeclarado(0d);
            objetoPostal.setVolume(1);
            // The state is trimmed and uppercased before lookup, so " sp " maps to SP; text
            // matching no state sets the UF to null.
            objetoPostal.setUfDest(identificaEstado(registro.getUf_destinatario().trim().toUpperCase(Locale.ROOT)));
            objetoPostal.setNotaFiscal(registro.getNumero_nota_fiscal());
            if (registro.getNumero_pedido() != null && !registro.getNumero_pedido().trim().isEmpty()) {
                // Throws NumberFormatException for a non-integer order number such as "A12",
                // ending the whole call.
                int numPedido = Integer.parseInt(registro.getNumero_pedido());
                objetoPostal.setNumeroPedido(numPedido);
            }
            Double vlrAcobrar = converteValor(registro.getValor_a_cobrar());
            if (vlrAcobrar != null) {
                objetoPostal.setValorACobrar(vlrAcobrar);
            }

            objetoPostal.setValorDeclarado(vlrDeclarado);
            // peso_gr may have a decimal part here, as validation accepts "1500.5"; it is rounded
            // to whole grams.
            Integer peso = (int) Math.round(Double.parseDouble(registro.getPeso_gr()));
            objetoPostal.setPeso(peso);

            // Type codes map to packaging: 1 envelope, 2 box, 3 roll; any other value leaves the
            // packaging unset.
            if (registro.getTipo_objeto().equals("1")) {
                objetoPostal.setTipoEmbalagem(ParametrosApi.TipoEmbalagem.ENVELOPE);
            } else if (registro.getTipo_objeto().equals("2")) {
                objetoPostal.setTipoEmbalagem(ParametrosApi.TipoEmbalagem.PACOTE_CAIXA);
            } else if (registro.getTipo_objeto().equals("3")) {
                objetoPostal.setTipoEmbalagem(ParametrosApi.TipoEmbalagem.ROLO_CILINDRO);
            }

            Double dimAltura = 0d;
            // A null dimension, as from a missing XML element, becomes 0; text is parsed as given.
            if (registro.getDimensao_altura() != null) {
                dimAltura = Double.parseDouble(registro.getDimensao_altura());
            }
            objetoPostal.setDimensaoAltura(dimAltura);
            Double dimLargura = 0d;
            if (registro.getDimensao_largura() != null) {
                dimLargura = Double.parseDouble(registro.getDimensao_largura());
            }
            objetoPostal.setDimensaoLargura(dimLargura);
            Double dimComprimento = 0d;
            if (registro.getDimensao_comprimento() != null) {
                dimComprimento = Double.parseDouble(registro.getDimensao_comprimento());
            }
            objetoPostal.setDimensaoComprimento(dimComprimento);
            Double dimDiametro = 0d;
            if (registro.getDimensao_diametro() != null) {
                dimDiametro = Double.parseDouble(registro.getDimensao_diametro());
            }
            objetoPostal.setDimensaoDiametro(dimDiametro);

            //importa o destinatario lógico e usa seu endereço principal
            DestinatarioLogico destinatario;
            // The recipient is imported through ImpDestApp with the shared EntityManager, which
            // returns the Pessoa whose principal address the object will reference.
            destinatario = preencheDestinatarioLogico(registro);
            br.com.cyralin.bsb.sigep.impDest.ImpDestApp importaDestinatario = new ImpDestApp(em);
            Pessoa pessoa = importaDestinatario.importarDestinatarioPlp(destinatario);

            try {
                // The address is linked back to its person before being attached; any failure,
                // such as a null person or address, is logged and the object keeps the null
                // address set earlier.
                Endereco end = pessoa.getEnderecoPrincipal();
                end.setPessoa(pessoa);
                objetoPostal.setEnderecoDestinatario(end);
            } catch (Exception ex) {
                Logger.getLogger(ArquivoCsv.class.getName()).log(Level.SEVERE, null, ex);
            }
            objetosPostais.add(objetoPostal);
        }

        return objetosPostais;
    }
    
    private List<ServicoAdicional> getServicosAdicionaisMarcados(Servico servico, boolean bAR, boolean bMP, boolean bVD) {
        // Works on a copy of the service's list, so the service's own collection is only read.
        List<ServicoAdicional> servicosAdicionais = new ArrayList<>(servico.getServicosAdicionais());
        List<ServicoAdicional> servicosAdicionaisMarcados = new ArrayList<>();
        boolean jaPossuiVD = false;
        
        for (ServicoAdicional sa : servicosAdicionais) {
            // AR and MP each match one of two codes, compared after trimming, so a service
            // offering both codes of a pair gets both added.
            if ((bAR) && ((sa.getCodigo().trim().equals("001")) || (sa.getCodigo().trim().equals("039")))) {
                servicosAdicionaisMarcados.add(sa);
            }
            if ((bMP) && ((sa.getCodigo().trim().equals("002")) || (sa.getCodigo().trim().equals("045")))) {
                servicosAdicionaisMarcados.add(sa);
            }
            // For the declared value only the first matching code is taken, as jaPossuiVD blocks a
            // second, so at most one such service is added even when the service offers both
            // codes.
            if ((bVD) && ((sa.getCodigo().trim().equals("019")) || (sa.getCodigo().trim().equals("035"))) && (!jaPossuiVD)) {
                servicosAdicionaisMarcados.add(sa);
                jaPossuiVD = true;
            }
                    
        }
        
        return servicosAdicionaisMarcados;
    }

    /**
     * Método responsável de instanciar um PLP a partir da posição 0 ao 349 de
     * um arquivo TXT
     *
     * @param conteudo
     * @return
     * @throws Exception
     */
    private Plp createPLP(String conteudo) throws Exception {
        // Reads a fixed-width header whose fields end at offset 349; shorter text makes substring
        // throw StringIndexOutOfBoundsException, e.g. 300 characters fail at the unit-name field.
        Plp plp = new Plp();
        plp.setNomeRem(conteudo.substring(0, 60).trim()); //60 Nome do Remetente
        plp.setCnpjCpfRem(conteudo.substring(60, 74).trim()); //14 CNPJ do Remetente
        plp.setLogradouroRem(conteudo.substring(74, 134).trim()); //60, Logradouro do Remetente
        plp.setNumeroRem(conteudo.substring(134, 144).trim()); //10, Numero do Remetente
        plp.setComplementoRem(conteudo.substring(144, 174).trim()); //30, Complemento do Remetente
        plp.setBairroRem(conteudo.substring(174, 204).trim()); //30 Bairro Remetente
        plp.setCidadeRem(conteudo.substring(204, 234).trim()); //30 Cidaderemetente
        // The UF must be an exact enum constant name after trimming; anything else makes valueOf
        // throw IllegalArgumentException.
        plp.setUfRem(ParametrosApi.UF.valueOf(conteudo.substring(234, 236).trim())); //2, UF Remetente
        plp.setCepRem(conteudo.substring(236, 244).trim()); //8, CEP Remetente
        plp.setNumeroCartaoPostagem(conteudo.substring(244, 274).trim()); //30, Número do Cartão de Postagem
        plp.setNomeUnidadePostagem(conteudo.substring(274, 334).trim()); //60, Descrição da Unidade de Postagem
        plp.setCodigoSrv(conteudo.substring(334, 349).trim()); //15, Código do Serviço
        return plp;
    }

        private DestinatarioLogico preencheDestinatarioLogico(RegistroCsv registro) {
        // Arguments are positional and must follow DestinatarioLogico's constructor order; three
        // positions get empty text and two get null.
        DestinatarioLogico destinatario = new DestinatarioLogico("", "", registro.getNome_destinatario(), registro.getEmail_destinatario(), registro.getAos_cuidados(),
                registro.getContato(), registro.getCep_destinatario(), registro.getLogradouro_destinatario(), registro.getNumero_end_destinatario(), registro.getComplemento_destinatario(),
                registro.getBairro_destinatario(), registro.getCidade_destinatario(), registro.getTelefone_destinatario(), registro.getCelular_destinatario(), "",
                registro.getSms(), registro.getCnpj_cpf(), null, null);
        return destinatario;

    }
         public ArquivoCsv lerArquivoXml(String arquivoImportar) throws JDOMException, IOException{
         // The three features turn off external general entities, external parameter entities and
         // external DTD loading before any file is read.
         SAXBuilder sb = new SAXBuilder();
         // impede a resolução de entidades e DTDs externos
         sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
         sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
         File xml=new File(arquivoImportar);
         // Parse errors surface as JDOMException and read errors as IOException to the caller; no
         // record is added unless the whole document parses.
         Document doc = sb.build(xml);
         Element root=doc.getRootElement();
         // Each direct child of the root, whatever its name, becomes one record.
         List objetopostal = root.getChildren();
         for (Iterator i = objetopostal.iterator(); i.hasNext(); ) {
             RegistroCsv registro = new RegistroCsv();
             Element objeto=(Element) i.next();
             // getChildText returns null when an element is missing, so XML records can carry null
             // fields where text lines would give "". Names are case-sensitive, lowercase except
             // AR and MP.
             registro.setNome_destinatario(objeto.getChildText("nome_destinatario"));
             registro.setAos_cuidados(objeto.getChildText("aos_cuidados"));
             registro.setContato(objeto.getChildText("contato"));
             registro.setCnpj_cpf(objeto.getChildText("cnpj_cpf"));
             registro.setTelefone_destinatario(objeto.getChildText("telefone_destinatario"));
             registro.setCelular_destinatario(objeto.getChildText("celular_destinatario"));
             registro.setSms(objeto.getChildText("sms"));
             registro.setEmail_destinatario(objeto.getChildText("email_destinatario"));
             registro.setCep_destinatario(objeto.getChildText("cep_destinatario"));
             registro.setLogradouro_destinatario(objeto.getChildText("logradouro_destinatario"));
             registro.setNumero_end_destinatario(objeto.getChildText("numero_end_destinatario"));
             registro.setComplemento_destinatario(objeto.getChildText("complemento_destinatario"));
             registro.setBairro_destinatario(objeto.getChildText("bairro_destinatario"));
             registro.setCidade_destinatario(objeto.getChildText("cidade_destinatario"));
             registro.setUf_destinatario(objeto.getChildText("uf_destinatario"));
             registro.setNumero_nota_fiscal(objeto.getChildText("numero_nota_fiscal"));
             registro.setNumero_pedido(objeto.getChildText("numero_pedido"));
             registro.setValor_a_cobrar(objeto.getChildText("valor_a_cobrar"));
             registro.setValor_declarado(objeto.getChildText("valor_declarado"));
             registro.setPeso_gr(objeto.getChildText("peso_gr"));
             registro.setTipo_objeto(objeto.getChildText("tipo_objeto"));
             registro.setDimensao_altura(objeto.getChildText("dimensao_altura"));
             registro.setDimensao_largura(objeto.getChildText("dimensao_largura"));
             registro.setDimensao_comprimento(objeto.getChildText("dimensao_comprimento"));
             registro.setDimensao_diametro(objeto.getChildText("dimensao_diametro"));
             registro.setAR(objeto.getChildText("AR"));
             registro.setMP(objeto.getChildText("MP"));
             registro.setObservacao(objeto.getChildText("observacao"));
             // Records are appended to any already held, so reading two files on one instance
             // merges them.
             this.getRegistros().add(registro);
         }
// Returns this instance so the call can be chained, for example straight into validarRegistros.
return this;
}
             private ParametrosApi.UF identificaEstado(String uf_destinatario) {
        // Exact, case-sensitive match against each enum constant name; the caller trims and
        // uppercases first.
        if(uf_destinatario.equals(ParametrosApi.UF.AC.name())) return ParametrosApi.UF.AC;
        if(uf_destinatario.equals(ParametrosApi.UF.AL.name())) return ParametrosApi.UF.AL;
        if(uf_destinatario.equals(ParametrosApi.UF.AM.name())) return ParametrosApi.UF.AM;
        if(uf_destinatario.equals(ParametrosApi.UF.AP.name())) return ParametrosApi.UF.AP;
        if(uf_destinatario.equals(ParametrosApi.UF.BA.name())) return ParametrosApi.UF.BA;
        if(uf_destinatario.equals(ParametrosApi.UF.CE.name())) return ParametrosApi.UF.CE;
        if(uf_destinatario.equals(ParametrosApi.UF.DF.name())) return ParametrosApi.UF.DF;
        if(uf_destinatario.equals(ParametrosApi.UF.ES.name())) return ParametrosApi.UF.ES;
        if(uf_destinatario.equals(ParametrosApi.UF.GO.name())) return ParametrosApi.UF.GO;
        if(uf_destinatario.equals(ParametrosApi.UF.MA.name())) return ParametrosApi.UF.MA;
        if(uf_destinatario.equals(ParametrosApi.UF.MG.name())) return ParametrosApi.UF.MG;
        if(uf_destinatario.equals(ParametrosApi.UF.MS.name())) return ParametrosApi.UF.MS;
        if(uf_destinatario.equals(ParametrosApi.UF.MT.name())) return ParametrosApi.UF.MT;
        if(uf_destinatario.equals(ParametrosApi.UF.PA.name())) return ParametrosApi.UF.PA;
        if(uf_destinatario.equals(ParametrosApi.UF.PB.name())) return ParametrosApi.UF.PB;
        if(uf_destinatario.equals(ParametrosApi.UF.PE.name())) return ParametrosApi.UF.PE;
        if(uf_destinatario.equals(ParametrosApi.UF.PI.name())) return ParametrosApi.UF.PI;
        if(uf_destinatario.equals(ParametrosApi.UF.PR.name())) return ParametrosApi.UF.PR;
        if(uf_destinatario.equals(ParametrosApi.UF.RJ.name())) return ParametrosApi.UF.RJ;
        if(uf_destinatario.equals(ParametrosApi.UF.RN.name())) return ParametrosApi.UF.RN;
        if(uf_destinatario.equals(ParametrosApi.UF.RO.name())) return ParametrosApi.UF.RO;
        if(uf_destinatario.equals(ParametrosApi.UF.RR.name())) return ParametrosApi.UF.RR;
        if(uf_destinatario.equals(ParametrosApi.UF.RS.name())) return ParametrosApi.UF.RS;
        if(uf_destinatario.equals(ParametrosApi.UF.SC.name())) return ParametrosApi.UF.SC;
        if(uf_destinatario.equals(ParametrosApi.UF.SE.name())) return ParametrosApi.UF.SE;
        if(uf_destinatario.equals(ParametrosApi.UF.SP.name())) return ParametrosApi.UF.SP;
        if(uf_destinatario.equals(ParametrosApi.UF.TO.name())) return ParametrosApi.UF.TO;
// Reached for any text matching none of the 27 states, including the empty string.
return null;
        }

}

/*
 * Imports postal objects and whole PLPs from files the user picks in a Swing file chooser, and
 * reports progress and results in dialogs. One path starts at importarMidia(Servico, Plp) and
 * picks a reader by the file's last four characters: CSV lines, the first sheet of a binary Excel
 * workbook, or XML. It then checks the object count and header, validates the rows, and saves the
 * objects with the given PLP in one transaction on the shared EntityManager. The other path,
 * importarPlp(), runs on its own thread: it parses a fixed-width text file, looks up the posting
 * card named in its second record, validates every record against it and, only when valid, saves
 * them and hands the file to CopiarArqServRmi. Both public entry points catch every exception and
 * show it in a dialog instead of throwing to their caller.
 */
package br.com.cyralin.bsb.sigep.importarPlp.negocio;

import br.com.cyralin.bsb.sigep.backup.CopiarArqServRmi;
import br.com.cyralin.bsb.sigep.banco.dao.ObjetoPostalDAO;
import br.com.cyralin.bsb.sigep.banco.dao.PlpDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.CartaoPostagem;
import br.com.cyralin.bsb.sigep.banco.modelo.ObjetoPostal;
import br.com.cyralin.bsb.sigep.banco.modelo.Plp;
import br.com.cyralin.bsb.sigep.banco.modelo.Servico;
import br.com.cyralin.bsb.sigep.banco.negocio.CartaoPostagemController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.importarPlp.model.Arquivo;
import br.com.cyralin.bsb.sigep.importarPlp.model.ArquivoCsv;
import br.com.cyralin.bsb.sigep.importarPlp.model.Log;
import br.com.cyralin.bsb.sigep.importarPlp.model.Registro;
import br.com.cyralin.bsb.sigep.importarPlp.model.RegistroCsv;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.plp.janela.PlpView;
import br.com.cyralin.bsb.sigep.util.DialogoAguarde;
import br.com.cyralin.bsb.sigep.util.JFileChooserSigep;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.JFileChooser;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

public class ImportarPlpApp {

    /**
     * Static reference copied from PlpView.em when this class is initialized, so the DAOs and the
     * transaction in GravarObjetoPostal work in the same persistence context as the PLP view. If
     * PlpView.em is assigned again later, this field keeps the old instance.
     */
    public static EntityManager em = PlpView.em;
    /**
     * Both DAOs are built again around em at the start of GravarObjetoPostal and of the private
     * importarMidia, so each import uses the current em rather than state left by an earlier call.
     */
    private PlpDAO plpDAO;
    private ObjetoPostalDAO objetoPostalDAO;
    private Servico servico = null;

    public ImportarPlpApp() {
    }

    public Servico getServico() {
        return servico;
    }

    public void setServico(Servico servico) {
        this.servico = servico;
    }
    /**
     * Runs on the caller's thread. The waiting dialog is closed on every outcome: in the finally
     * block once a file was chosen, or directly when the chooser is cancelled or closed. Any
     * exception from the import is logged, and its message is appended to a generic error dialog.
     */
    public void importarMidia(Servico servico, Plp plp) {
        final DialogoAguarde da = new DialogoAguarde("iniciando importação do arquivo... ");
        da.sopro();
        JFileChooserSigep.traduzirJFileChooser();
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Selecione o arquivo de importação de PLPs");
        int retorno = fileChooser.showOpenDialog(null);
        if (retorno == JFileChooser.APPROVE_OPTION) {
            try {
                da.sopro();
                // The dialog is passed as the progress argument, which the private overload casts
                // back to DialogoAguarde to update its message.
                importarMidia(fileChooser.getSelectedFile().getAbsolutePath(), da, plp, servico);
            } catch (Exception ex) {
                Logger.getLogger(ImportarPlpApp.class.getName()).log(Level.SEVERE, null, ex);
                String mensagem = "Não foi possível importar nenhum objeto. O arquivo de importação pode estar fora do padrão esperado."
                        + " Erro: " + ex.getMessage();
                MudaCorJptionPane.mudaCor("erro", mensagem, "Manutenção de Objetos Postais");
            } finally {
                da.close();
            }
        } else {
            da.close();
        }
    }

    private boolean validaTotalRegistros(Integer totalRegistros) {
        // The count includes the header row, so a file with a header and 1000 objects, on an empty
        // PLP, totals 1001 and passes. Past the limit the caller imports nothing.
        if(totalRegistros>1001){
            MudaCorJptionPane.mudaCor("erro", "A quantidade permitida de objetos por PLP ultrapassou o limite 1000. "
                    + " Favor rever a mídia de importação!”.", "");
            return false;
        }
        return true;
    }

    /**
     * The PLP gets its service and service description before PreencheObjetosPostais receives it.
     * The builder's list then replaces the empty one created just above.
     */
    private ArrayList<ObjetoPostal> GravarObjetoPostal(ArquivoCsv arquivo, Plp plp, Servico servico) {
        plpDAO = new PlpDAO(em);
        objetoPostalDAO = new ObjetoPostalDAO(em);
        plp.setServico(servico);
        plp.setDescricaoSrv(servico.getDescricao());
        ArrayList<ObjetoPostal> objetosPostais = new ArrayList<ObjetoPostal>();
        objetosPostais = arquivo.PreencheObjetosPostais(plp, servico);
        // The creator is the user held by the login session, so a user must be logged in before an
        // import is saved.
        plp.setUsuarioCriador(SessaoLogin.getInstancia().getUsuarioLogado());
        try {
            // The objects and the PLP are saved in one transaction, so a failure midway leaves
            // nothing committed once the rollback below runs. The objects join the PLP's list only
            // once saved, since the PLP's list does not cascade the saving of new objects.
            em.getTransaction().begin();
            for (ObjetoPostal obj : objetosPostais) {
                // Each object points to the PLP before it is saved, so the link is stored on the
                // object's side as well as in the PLP's list.
                obj.setPlp(plp);
                objetoPostalDAO.salva(obj);

            }
            plp.getObjetosPostais().addAll(objetosPostais);
            plpDAO.adiciona(plp);
            em.getTransaction().commit();
            
        } catch (Exception ex) {
            Logger.getLogger(ImportarPlpApp.class.getName()).log(Level.SEVERE, null, ex);
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            MudaCorJptionPane.mudaCor("erro", "Houve um erro na inclusão de Objetos Postais nesta PLP!", "Inclusão de Objetos Postais");
            return null;
        } 
        // Returns the saved objects. The catch above returns null when saving failed.
        return objetosPostais;
    }

    /**
     * The extension test is case-sensitive on the last four characters: "plp.csv" gives ".csv",
     * "plp.xlsx" gives "xlsx", "plp.xls" gives ".xls" and "plp.xml" gives ".xml". "PLP.CSV" gives
     * ".CSV", matches no branch and gets the invalid-extension dialog. Returns null when the count
     * limit, the header check, the extension check or the save rejected the file.
     */
    private ArrayList<ObjetoPostal> importarMidia(String arquivoImportar, Object progress, Plp plp, Servico servico) throws Exception {
        plpDAO = new PlpDAO(em);
        objetoPostalDAO = new ObjetoPostalDAO(em);
        int totalRegistros=0;
        ((DialogoAguarde) progress).setMensagem("Carregando o arquivo.");
        String extensao = "";
        extensao = arquivoImportar.substring(arquivoImportar.length() - 4);

        ((DialogoAguarde) progress).setMensagem("Validando o arquivo.");
       
       ArrayList<ObjetoPostal> objetosPostais = new ArrayList<ObjetoPostal>();
        String codigoAdministrativo = "";
        // The PLP must already have a posting card and a sender CEP. Both values are trimmed and
        // passed to validarRegistros to check each row.
        codigoAdministrativo = plp.getCartaoPostagem().getCodigoAdministrativo().trim();
        String cepRemetente = "";
        cepRemetente = plp.getCepRem().trim();

        if (extensao.equals(".csv")) {
            ArquivoCsv arquivo = carregarArquivoCsv(arquivoImportar);
            // The limit is checked on the raw rows, before the header is validated. For example,
            // 600 objects already in the PLP plus a file of 1 header and 500 rows gives 1101,
            // which is rejected.
            totalRegistros = plp.getObjetosPostais().size()+arquivo.getRegistros().size();
            if (!validaTotalRegistros(totalRegistros)) {
                return null;
            }
            // The first row must be the header. When validarCabecalho rejects it, the log is
            // written before returning, so the user still gets the detail.
            RegistroCsv cabecalhoPLP = (RegistroCsv) arquivo.getRegistros().get(0);
                if (!arquivo.validarCabecalho(cabecalhoPLP)) {
                    arquivo.insereArqLogExcecaoErro(arquivoImportar);
                    MudaCorJptionPane.mudaCor("erro", "O cabeçalho do arquivo está fora do padrão definido. Verifique arquivo de LOG criado na mesma pasta do arquivo a importar!", "");
                    return null;
                }
                // The header is removed so that only data rows reach validarRegistros and the
                // save.
                arquivo.getRegistros().remove(0);
                arquivo.validarRegistros(servico, codigoAdministrativo, cepRemetente);
                // The size is read after validarRegistros has run, so the save depends on what the
                // list holds once validation is done.
                if (arquivo.getRegistros().size() > 0) {
                     objetosPostais=GravarObjetoPostal(arquivo, plp, servico);
                    
                } else {
                    MudaCorJptionPane.mudaCor("erro", "Não foi importado nenhum objeto. Verifique arquivo de LOG criado na mesma pasta do arquivo que tentou importar.", "");
                }
                // The log is written after the save attempt, whether or not any row was saved.
                arquivo.insereArqLogExcecaoErro(arquivoImportar);
           
        } else if (extensao.equals("xlsx") || (extensao.equals(".xls"))) {

                // Same steps as the CSV branch, with rows read from the first worksheet instead of
                // text lines.
                ArquivoCsv arquivo = carregarArquivoXls(arquivoImportar);
                totalRegistros =plp.getObjetosPostais().size()+arquivo.getRegistros().size();
                if (!validaTotalRegistros(totalRegistros)) {
                    return null;
                }
                RegistroCsv cabecalhoPLP = (RegistroCsv) arquivo.getRegistros().get(0);
                if (!arquivo.validarCabecalho(cabecalhoPLP)) {
                    arquivo.insereArqLogExcecaoErro(arquivoImportar);
                    MudaCorJptionPane.mudaCor("erro", "O cabeçalho do arquivo está fora do padrão definido. Verifique arquivos de LOG criadas na mesma pasta do arquivo a importar!", "");
                    return null;
                }
                arquivo.getRegistros().remove(0);
                arquivo.validarRegistros(servico, codigoAdministrativo, cepRemetente);
                if (arquivo.getRegistros().size() > 0) {
                     objetosPostais=GravarObjetoPostal(arquivo, plp, servico);
                    
                } else {
                    MudaCorJptionPane.mudaCor("erro", "Não foi importado nenhum objeto. Verifique arquivo de LOG criado na mesma pasta do arquivo que tentou importar.", "");
                }
                arquivo.insereArqLogExcecaoErro(arquivoImportar);
           
        } else if (extensao.equals(".xml")) {
           
                // The XML branch reads through lerArquivoXml, whose result replaces the empty
                // instance. It has no count-limit check and no header step, and shows no dialog of
                // its own when no rows remain.
                ArquivoCsv arquivo = new ArquivoCsv();
                arquivo = arquivo.lerArquivoXml(arquivoImportar);
               
                arquivo.validarRegistros(servico, codigoAdministrativo, cepRemetente);
                if (arquivo.getRegistros().size() > 0) {
                     objetosPostais=GravarObjetoPostal(arquivo, plp, servico);
                    
                }
                arquivo.insereArqLogExcecaoErro(arquivoImportar);
            
        } else {

            MudaCorJptionPane.mudaCor("erro", "Extensão inválida. Permitido apenas arquivos .csv, xsls ou xml", "");
            return null;
        }
        
            // Shown after every branch that reaches this point, including zero saved objects. A
            // rejected header, an unknown extension or a failed save returns earlier.
            if (objetosPostais == null) {
                return null;
            }
            MudaCorJptionPane.mudaCor("", "Importação concluída! Confira o arquivo de log na mesma pasta do arquivo importado para mais detalhes", "");
            return objetosPostais;
            
    }

    /**
     * Returns at once. The confirmation, the chooser, the waiting dialog and the import all run on
     * a new thread. Only a return of 0 from the question continues. Cancelling the chooser ends
     * the thread without any message.
     */
    public void importarPlp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int n = MudaCorJptionPane.mudaCorQuestion("A seleção desta opção irá validar as plps incluídas em um arquivo com layout específico para PLPS!"
                        + " Qualquer falha na validação ou na inclusão dos dados deste arquivo resultará no cancelamento da operação! Pressione SIM se a importação deve ser executada ou NÃO se desejar sair", "SIGEP - Importação de PLPs");
                if (n == 0) {
                    JFileChooserSigep.traduzirJFileChooser();
                    JFileChooser fileChooser = new JFileChooser();
                    fileChooser.setDialogTitle("Selecione o arquivo de importação de PLPs");
                    int retorno = fileChooser.showOpenDialog(null);
                    if (retorno == JFileChooser.APPROVE_OPTION) {
                        DialogoAguarde da = new DialogoAguarde("Validando estrutura do arquivo de importação... ");
                        try {
                            da.sopro();
                            // Parse errors from carregarArquivo and the connection message from
                            // buscarCartaoPostagem both end up in the catch below, which shows
                            // their text.
                            importarPlp(fileChooser.getSelectedFile().getAbsolutePath(), da);
                        } catch (Exception ex) {
                            Logger.getLogger(ImportarPlpApp.class.getName()).log(Level.SEVERE, null, ex);
                            MudaCorJptionPane.mudaCor("erro", "Não foi possível importar o arquivo de PLPs. Motivo : " + ex.getMessage(), "ERRO - Importação de PLP.");
                        } finally {
                            da.close();
                        }
                    }

                }
            }
        }).start();
    }

    /**
     * Each line, header included, goes to adicionarRegistro unchanged and in file order. The
     * InputStreamReader is built without a charset, so the platform default encoding applies.
     * IOExceptions are replaced by fixed messages. Closing br1 also closes the file stream. An
     * empty file returns an ArquivoCsv with no records.
     */
    private ArquivoCsv carregarArquivoCsv(String path) throws Exception {
        InputStream is;
        ArquivoCsv arquivo = new ArquivoCsv();
        try {
            is = new FileInputStream(path);
        } catch (FileNotFoundException ex) {
            throw new Exception("Arquivo de importação não encontrado!");
        }
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br1 = new BufferedReader(isr);
        try {
        String linha;
        try {
            linha = br1.readLine();
        } catch (IOException ex) {
            throw new Exception("Erro de leitura no arquivo de importação!");
        }
        while (linha != null) {
            arquivo.adicionarRegistro(linha);
            try {
                linha = br1.readLine();
            } catch (IOException ex) {
                throw new Exception("Erro de leitura no arquivo de importação!");
            }
        }

        } finally {
            br1.close();
        }

        return arquivo;
    }

    /**
     * Builds one RegistroCsv per row of the first sheet only, header row included, mapping columns
     * 0 to 27 in a fixed order. Text is decoded as Cp1252. The workbook is closed in finally
     * whether reading succeeded or failed.
     */
    private ArquivoCsv carregarArquivoXls(String path) throws Exception {
        ArquivoCsv arquivo = new ArquivoCsv();
        Workbook workbook = null;
        try {
            WorkbookSettings conf = new WorkbookSettings();
            conf.setEncoding("Cp1252");
            workbook = Workbook.getWorkbook(new File(path), conf);
            Sheet sheet = workbook.getSheet(0);
            int linhas = sheet.getRows();

            System.out.println("Iniciando a leitura da planilha XLS:");
            for (int i = 0; i < linhas; i++) {
                RegistroCsv registro = new RegistroCsv();
                // getContents returns the cell's text form, so numbers arrive as strings and are
                // checked later by validarRegistros.
                Cell nome_destinatario = sheet.getCell(0, i);
                registro.setNome_destinatario(nome_destinatario.getContents());
                Cell aos_cuidados = sheet.getCell(1, i);
                registro.setAos_cuidados(aos_cuidados.getContents());
                Cell contato = sheet.getCell(2, i);
                registro.setContato(contato.getContents());
                Cell cnpj_cpf = sheet.getCell(3, i);
                registro.setCnpj_cpf(cnpj_cpf.getContents());
                Cell telefone_destinatario = sheet.getCell(4, i);
                registro.setTelefone_destinatario(telefone_destinatario.getContents());
                Cell celular_destinatario = sheet.getCell(5, i);
                registro.setCelular_destinatario(celular_destinatario.getContents());
                Cell sms = sheet.getCell(6, i);
                registro.setSms(sms.getContents());
                Cell email_destinatario = sheet.getCell(7, i);
                registro.setEmail_destinatario(email_destinatario.getContents());
                Cell cep_destinatario = sheet.getCell(8, i);
                registro.setCep_destinatario(cep_destinatario.getContents());
                Cell logradouro_destinatario = sheet.getCell(9, i);
                registro.setLogradouro_destinatario(logradouro_destinatario.getContents());
                Cell numero_end_destinatario = sheet.getCell(10, i);
                registro.setNumero_end_destinatario(numero_end_destinatario.getContents());
                Cell complemento_destinatario = sheet.getCell(11, i);
                registro.setComplemento_destinatario(complemento_destinatario.getContents());
                Cell bairro_destinatario = sheet.getCell(12, i);
                registro.setBairro_destinatario(bairro_destinatario.getContents());
                Cell cidade_destinatario = sheet.getCell(13, i);
                registro.setCidade_destinatario(cidade_destinatario.getContents());
                Cell uf_destinatario = sheet.getCell(14, i);
                registro.setUf_destinatario(uf_destinatario.getContents());
                Cell numero_nota_fiscal = sheet.getCell(15, i);
                registro.setNumero_nota_fiscal(numero_nota_fiscal.getContents());
                Cell numero_pedido = sheet.getCell(16, i);
                registro.setNumero_pedido(numero_pedido.getContents());
                Cell valor_a_cobrar = sheet.getCell(17, i);
                registro.setValor_a_cobrar(valor_a_cobrar.getContents());
                Cell valor_declarado = sheet.getCell(18, i);
                registro.setValor_declarado(valor_declarado.getContents());
                Cell peso_gr = sheet.getCell(19, i);
                registro.setPeso_gr(peso_gr.getContents());
                Cell tipo_objeto = sheet.getCell(20, i);
                registro.setTipo_objeto(tipo_objeto.getContents());
                Cell dimensao_altura = sheet.getCell(21, i);
                registro.setDimensao_altura(dimensao_altura.getContents());
                Cell dimensao_largura = sheet.getCell(22, i);
                registro.setDimensao_largura(dimensao_largura.getContents());
                Cell dimensao_comprimento = sheet.getCell(23, i);
                registro.setDimensao_comprimento(dimensao_comprimento.getContents());
                Cell dimensao_diametro = sheet.getCell(24, i);
                registro.setDimensao_diametro(dimensao_diametro.getContents());
                Cell AR = sheet.getCell(25, i);
                registro.setAR(AR.getContents());
                Cell MP = sheet.getCell(26, i);
                registro.setMP(MP.getContents());
                Cell observacao = sheet.getCell(27, i);
                registro.setObservacao(observacao.getContents());
                arquivo.getRegistros().add(registro);
            }

        } catch (Exception ex) {
            // jxl reports this message when the file is not in the older binary .xls format, which
            // is the case for .xlsx files. In any failure the error is shown and passed on to the
            // caller, so no partial records are returned.
            if ("Unable to recognize OLE stream".equals(ex.getMessage())) {
                MudaCorJptionPane.mudaCor("erro", "Formato não suportado. Por favor converta o arquivo para o formato Excell 2003 e tente novamente.", "Importar PLP");
            } else {
                MudaCorJptionPane.mudaCor("erro", "Não foi importado nenhum objeto, o arquivo de importação pode estar fora do padrão esperado.", "Importar PLP");
            }
            throw ex;
        } finally {
            if (workbook != null) {
                workbook.close();
            }
        }
        return arquivo;
    }

    /**
     * Steps run in a fixed order: load, validate the structure, find the posting card, validate
     * the data against it, then either save or write the log. Any step that throws stops the rest.
     */
    private void importarPlp(String arquivoImportar, Object progress) throws Exception {
        ((DialogoAguarde) progress).setMensagem("Carregando o arquivo.");
        Arquivo arquivo = carregarArquivo(arquivoImportar);

        ((DialogoAguarde) progress).setMensagem("Validando o arquivo.");
        arquivo.validate();
        // The second record, at index 1, is read as the PLP header. The card number is the 30
        // characters at 244 to 273 of its content. Because the content starts at position 16 of
        // the raw line, these are line positions 260 to 289.
        Registro cabecalhoPLP = (Registro) arquivo.getRegistros().get(1);
        CartaoPostagem cartaoPostagem = buscarCartaoPostagem(cabecalhoPLP.getConteudo().substring(244, 274));

        // A null card means no card matched that number, so nothing is validated or saved.
        if (cartaoPostagem != null) {
            arquivo.validarDados(cartaoPostagem);
            if (!arquivo.isValido()) {
                arquivo.insereArqLogExcecaoErro(arquivoImportar);
                Log log = arquivo.getLog();
                String excecaoTratada = "";
                // Each logged exception is trimmed and joined with single spaces into one dialog
                // message.
                for (String excecao : log.getExcecoes()) {
                    excecaoTratada = excecaoTratada + excecao.trim() + " ";
                }
                MudaCorJptionPane.mudaCor("erro", excecaoTratada + "Arquivo de LOG criado na mesma pasta do Arquivo que tentou importar!", "Log de erros - Arquivo de Importação de PLPs.");
            } else {
                ((DialogoAguarde) progress).setMensagem("Importando PLPs");
                // The remote copy runs only after saveRegistros returns without throwing. An
                // exception while saving skips the copy and goes to the caller's catch.
                arquivo.saveRegistros();
                ((DialogoAguarde) progress).setMensagem("Salvando 0 arquivo de PLPs no Servidor Remoto");
                CopiarArqServRmi.lerArquivoParaCopiaRemota(arquivoImportar);
            }

        } else {
            MudaCorJptionPane.mudaCor("erro", "O número do cartão de postagem não foi encontrado. ", "ERRO - Importação de PLP.");
        }

    }

    /**
     * Parses a fixed-width layout, one record per line. Closing br1 in finally also closes the
     * underlying file stream.
     */
    private Arquivo carregarArquivo(String path) throws Exception {
        InputStream is;
        Arquivo arquivo = new Arquivo();
        try {
            is = new FileInputStream(path);
        } catch (FileNotFoundException ex) {
            throw new Exception("Arquivo de importação não encontrado!");
        }
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br1 = new BufferedReader(isr);
        try {
        String linha;
        try {
            linha = br1.readLine();
        } catch (IOException ex) {
            throw new Exception("Erro de leitura no arquivo de importação!");
        }
        while (linha != null) {
            // Example: a line beginning "1", "00042", "0000000007" gives tipo "1", plp "00042",
            // sequencial "0000000007", and the next 384 characters as the content. Characters past
            // position 400 are dropped. A shorter line makes substring(16, 400) throw
            // StringIndexOutOfBoundsException, which reaches the thread's catch in importarPlp().
            String tipo = linha.substring(0, 1);
            String plp = linha.substring(1, 6);
            String sequencial = linha.substring(6, 16);
            String conteudo = linha.substring(16, 400);
            Registro registro = new Registro(tipo, plp, sequencial, conteudo);
            arquivo.addRegistro(registro);

            try {
                linha = br1.readLine();
            } catch (IOException ex) {
                throw new Exception("Erro de leitura no arquivo de importação!");
            }
        }

        } finally {
            br1.close();
        }

        return arquivo;
    }

    /**
     * The number is trimmed because it arrives padded from a 30-character field. It is then bound
     * as :numero and compared with the card's id. Returns the first match, or null when the list
     * is null or empty.
     */
    private CartaoPostagem buscarCartaoPostagem(String numero) throws Exception {
        Map<String, Object> mapa = new HashMap<String, Object>();
        numero = numero.trim();
        mapa.put("numero", numero);
        List<CartaoPostagem> listaCartao = new ArrayList<CartaoPostagem>();
        CartaoPostagemController cartaoController;
        try {
            // A new controller is built from SigepMapaBanco.getMapa() on each lookup. Any failure
            // while building it becomes the same connection message.
            cartaoController = new CartaoPostagemController(SigepMapaBanco.getMapa());
        } catch (ConexaoException ex) {
            throw new Exception("Erro de conexão a base de dados do sigep!");
        } catch (Exception ex) {
            throw new Exception("Erro de conexão a base de dados do sigep!");
        }
        String filtro = "where o.id = :numero";
        listaCartao = (List<CartaoPostagem>) cartaoController.getCartoesPostagemFiltro(filtro, "", mapa, false);
        if ((listaCartao != null) && (!listaCartao.isEmpty())) {
            return listaCartao.get(0);
        } else {
            return null;
        }
    }

}

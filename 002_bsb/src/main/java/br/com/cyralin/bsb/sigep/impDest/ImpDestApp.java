/*
 * Imports recipients, each a person with one address, from a text file the user picks, and merges
 * each into existing records or inserts it, all through one shared EntityManager. Importar runs on
 * a background thread. It lets the user pick recipient groups, which are kept in grupoDestSelecao
 * and later attached by PrencherPessoa, then reads and validates the file with LeitorCSV. For each
 * record it builds a Pessoa and an Endereco with PrencherPessoa and PreencherEndereco, looks for
 * matches with PesquisaDestinatario, and then either updates the matches or inserts. A failed
 * insert falls back to AdicionarEnderecoPessoaCPFExistente, and importarDestinatarioPlp applies
 * the same merge to a single record.
 */
package br.com.cyralin.bsb.sigep.impDest;

import br.com.cyralin.bsb.sigep.banco.dao.EnderecoDAO;
import br.com.cyralin.bsb.sigep.banco.dao.PessoaDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Endereco;
import br.com.cyralin.bsb.sigep.banco.modelo.GrupoDest;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.negocio.GrupoDestController;
import br.com.cyralin.bsb.sigep.banco.negocio.PessoaController;
import br.com.cyralin.bsb.sigep.banco.negocio.exceptions.ConexaoException;
import br.com.cyralin.bsb.sigep.destinatario.Destinatario;
import br.com.cyralin.bsb.sigep.grupodest.ListaGrupoDestDialog;
import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.telaInicial.negocio.SigepApp;
import br.com.cyralin.bsb.sigep.util.DialogoAguarde;
import br.com.cyralin.bsb.sigep.util.JFileChooserSigep;
import br.com.cyralin.bsb.sigep.util.MudaCorJptionPane;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The only state kept between calls is the EntityManager and the group selection made during
 * Importar; every save opens and commits its own transaction on that EntityManager.
 */
public class ImpDestApp {

    /**
     * Filled only during Importar, when the user picks at least one row in the group dialog, and
     * left null otherwise. Once set, it stays set on this instance, so every person PrencherPessoa
     * builds later gets these groups.
     */
    private Set<GrupoDest> grupoDestSelecao;
    /**
     * Every DAO built in this class wraps this EntityManager, and every begin, commit and rollback
     * runs on its transaction, so all calls on one instance share one persistence context.
     */
    private EntityManager em;

    /**
     * Takes the EntityManager that every query and save goes through; it is neither opened nor
     * closed here.
     */
    public  ImpDestApp(EntityManager em) {

        this.em = em;
    }

    /**
     * Used after an insert fails. It finds persons by a non-empty CPF/CNPJ and adds the address to
     * the first one by name. If none is found, the address goes to the person passed in, which is then
     * saved. Any exception gives false; true means the save committed.
     */
    public boolean AdicionarEnderecoPessoaCPFExistente(Pessoa pessoa, Endereco endereco){

        // The fragment joins addresses and creator and filters only on CPF/CNPJ; the named
        // parameter cpf is bound from mapad below.
        String whereDestinatario = " left outer join o.enderecos as p  left outer join o.usuarioCriador as q  where o.cnpjCpf = :cpf ";

        try
        {

            PessoaDAO pessoaDAO = new PessoaDAO(em);
            List<Pessoa> destinatarios = null;
            Map<String, Object> mapad = null;

            mapad = new HashMap<String, Object>();

            mapad.put("cpf", pessoa.getCnpjCpf());

            // Ordering by name makes get(0) the alphabetically first person with this CPF/CNPJ.
            destinatarios = (List<Pessoa>) pessoaDAO.listaPessoasFiltro(whereDestinatario,
                                                                        "  order by o.nome ", true, mapad);

            // A blank CPF/CNPJ would match every person stored with a blank value, so when it is
            // blank the passed-in person is kept even if the query returned rows.
            if (destinatarios.size() >0 && pessoa.getCnpjCpf() != null && !pessoa.getCnpjCpf().trim().isEmpty())
            {
                pessoa = destinatarios.get(0);
            }

            // Both sides of the person–address link are set before the single save of the person.
            endereco.setPessoa(pessoa);
            pessoa.getEnderecos().add(endereco);

            em.getTransaction().begin();
            pessoaDAO.salva(pessoa);
            em.getTransaction().commit();

            return true ;

        }
        catch (Exception ex)
        {
            // The failure can happen before begin was reached, for example in the query, so
            // rollback runs only when a transaction is active.
            if (em.getTransaction().isActive())
                em.getTransaction().rollback();

            return false;

        }

    }

    /**
     * Finds persons with exactly this name who have an address with the same number, CEP and
     * street, ordered by name. Any exception is swallowed and gives null, which callers treat like
     * an empty result, so a failing query leads them to attempt an insert. Values are compared as
     * passed; callers pass trimmed name and street values.
     */
    public List<Pessoa> PesquisaDestinatario(Pessoa pessoa, Endereco endereco){

        // The conditions on p mean only persons with at least one address matching street, number
        // and CEP together are returned.
        String whereDestinatario = " left outer join o.enderecos as p  left outer join o.usuarioCriador as q  where o.nome = :nome and p.numero = :numero  and p.cep = :cep and p.logradouro = :logradouro";

        try
        {

            PessoaDAO pessoaDAO = new PessoaDAO(em);
            List<Pessoa> destinatarios = null;
            Map<String, Object> mapad = null;

            mapad = new HashMap<String, Object>();

            mapad.put("nome", pessoa.getNome());
            mapad.put("logradouro", endereco.getLogradouro());
            mapad.put("numero", endereco.getNumero());
            mapad.put("cep", endereco.getCep());

            destinatarios = (List<Pessoa>) pessoaDAO.listaPessoasFiltro(whereDestinatario,
                                                                                                   "  order by o.nome ", true, mapad);

            return destinatarios;

        }
        catch (Exception ex)
        {

           return null;

        }

    }

  /**
   * Works in place and returns the same Endereco. Neighbourhood and city from the constructor are
   * cut to 60 and 30 characters; for example, a 75-character neighbourhood keeps its first 60.
   * Number and complement come trimmed from the record, and UF is taken again from it.
   * Neighbourhood, city, number and complement must be non-null or a NullPointerException is
   * thrown.
   */
  public Endereco PreencherEndereco(DestinatarioLogico destinatarioLogico, Endereco endereco){

        if(endereco.getBairro().length()>60)
            endereco.setBairro(endereco.getBairro().substring(0, 60));

        if(endereco.getCidade().length()>30)
            endereco.setCidade(endereco.getCidade().substring(0, 30));

        endereco.setNumero(destinatarioLogico.getNumero().trim());
        endereco.setUf(destinatarioLogico.getUf());
        endereco.setComplemento(destinatarioLogico.getComplemento().trim());
        // Every imported address gets the fixed country Brasil with country code 0.
        endereco.setPais("Brasil");
        endereco.setCodigoPais(0);

        return endereco;

  }

  /**
   * Builds a new Pessoa owned by the logged-in user with type Destinatario. Name, e-mail, contact,
   * phone, mobile and fax are trimmed, so the record must supply non-null values for them.
   * CPF/CNPJ becomes an empty string when null, and cuidados goes into posNome untrimmed. The
   * person is always active.
   */
  public Pessoa PrencherPessoa(DestinatarioLogico destinatarioLogico){

        Pessoa pessoa = new Pessoa("");

        pessoa.setUsuarioCriador(SessaoLogin.getInstancia().getUsuarioLogado());
        pessoa.setTipoPessoa(ParametrosApi.TipoPessoa.Destinatario);

        if (destinatarioLogico.getCpfCnpj() != null)
        {
            pessoa.setCnpjCpf(
            destinatarioLogico.getCpfCnpj().trim());
        }
        else
        {
            pessoa.setCnpjCpf("");
        }

        pessoa.setNome(destinatarioLogico.getNome().trim());
        pessoa.setEmail(destinatarioLogico.getEmail().trim());
        pessoa.setContato(destinatarioLogico.getContato().trim());
        pessoa.setTelefone(destinatarioLogico.getTelefone().trim());
        pessoa.setCelular(destinatarioLogico.getCelular().trim());
        pessoa.setFax(destinatarioLogico.getFax().trim());
        pessoa.setPosNome(destinatarioLogico.getCuidados());

        if (destinatarioLogico.getSms() != null)
        {

            // The value is not trimmed, so "S" or "s" gives true, while "N" or " s" gives false. A
            // null value leaves the SMS flag as the new Pessoa had it.
            if (destinatarioLogico.getSms().equals("S") || destinatarioLogico.getSms().equals("s"))
                pessoa.setSMS(true);
            else
                pessoa.setSMS(false);

        }

        pessoa.setAtivo(Boolean.TRUE);

        // While a selection exists, grupoDestSelecao is handed to every person built, so all of
        // them get the same groups.
        if (grupoDestSelecao != null) {
            pessoa.setGrupoDestinatarios(grupoDestSelecao);
        }

        return pessoa;

  }


    /**
     * Merges one record and returns the resulting person. With matches, it returns the last
     * matched person, updated and saved. Without matches, it returns the new person, even when the
     * fallback attached the address to another person found by CPF/CNPJ, because that method only
     * reassigns its own parameter. Exceptions in the update branch are not caught here and reach
     * the caller.
     */
    public Pessoa importarDestinatarioPlp(DestinatarioLogico destinatarioLogico) {
        Pessoa pessoa = new Pessoa("");

        pessoa = PrencherPessoa(destinatarioLogico);

        PessoaDAO pessoaDAO = new PessoaDAO(em);

        Endereco endereco = null;

        try {
            // Street, neighbourhood and city are trimmed; UF and CEP are passed as read. A failure
            // here is only logged and execution continues.
            endereco = new Endereco(destinatarioLogico.getLogradouro().trim(),
                                    destinatarioLogico.getBairro().trim(),
                                    destinatarioLogico.getCidade().trim(),
                                    destinatarioLogico.getUf(),
                                    destinatarioLogico.getCep());
        } catch (Exception ex) {
            Logger.getLogger(ImpDestApp.class.getName()).log(Level.SEVERE, null, ex);
        }

    endereco = PreencherEndereco(destinatarioLogico, endereco);

        // This list is used only in the insert branch, where it becomes the new person's address
        // list.
        List<Endereco> enderecos = new ArrayList<Endereco>();
        enderecos.add(endereco);

        List<Pessoa> destinatarios = null;

        destinatarios = PesquisaDestinatario (pessoa, endereco);

        // A null result (failed query) and an empty result both go to the insert branch.
        if (destinatarios != null && !destinatarios.isEmpty()) {

            // Every matching person is overwritten with the imported data and saved, and pessoa
            // ends up referring to the last one.
            for (Pessoa dest : destinatarios) {

                if (pessoa.getCnpjCpf() != null)
                {
                    dest.setCnpjCpf(pessoa.getCnpjCpf().trim());
                }
                else
                {
                    dest.setCnpjCpf("");
                }

                dest.setNome(pessoa.getNome().trim());
                dest.setEmail(pessoa.getEmail().trim());
                dest.setContato(pessoa.getContato().trim());
                dest.setTelefone(pessoa.getTelefone().trim());
                dest.setCelular(pessoa.getCelular().trim());
                dest.setFax(pessoa.getFax().trim());
                dest.setAtivo(Boolean.TRUE);
                // Unlike the loop in Importar, this copy also carries tratamento, posNome and,
                // when not null, the SMS flag.
                dest.setTratamento(pessoa.getTratamento());
                dest.setPosNome(pessoa.getPosNome());

                if (pessoa.getSMS() != null)
                    dest.setSMS(pessoa.getSMS());

                // An existing address counts as the same when street, CEP and number are equal,
                // using case-sensitive equals. Each such address takes the other imported fields
                // and is saved in its own transaction. A person whose address list is empty gets
                // no address added here.
                if (!dest.getEnderecos().isEmpty()) {
                    boolean atualizou = false;
                    for (Endereco endOri : dest.getEnderecos()) {

                        // Existing street, CEP and number must be non-null; the imported values
                        // are trimmed again before comparing.
                        if (endOri.getLogradouro().equals(endereco.getLogradouro().trim())
                                && endOri.getCep().equals(endereco.getCep().trim())
                                && endOri.getNumero().equals(endereco.getNumero().trim())) {
                            endOri.setBairro(endereco.getBairro());
                            endOri.setCidade(endereco.getCidade());
                            endOri.setUf(endereco.getUf());
                            endOri.setComplemento(endereco.getComplemento());
                            endOri.setPais(endereco.getPais());
                            endOri.setCodigoPais(endereco.getCodigoPais());
                            // Called after all fields are copied, so it runs on the updated
                            // values.
                            endOri.setIdentiHashAutomatico();
                            EnderecoDAO enderecoDAO = new EnderecoDAO(em);
                            em.getTransaction().begin();
                            enderecoDAO.salva(endOri);
                            em.getTransaction().commit();
                            atualizou = true;
                        }

                    }
                    if (!atualizou) {
                        // Appended only when no existing address matched, so importing the same
                        // line again does not add a second copy.
                        dest.getEnderecos().add(endereco);
                    }

                }

                // One transaction per person, after any address transactions for that person have
                // committed.
                em.getTransaction().begin();
                pessoaDAO.salva(dest);
                em.getTransaction().commit();
                pessoa = dest;

            }

        } else {
            // The person is saved first, then the address is linked, flagged principal and valid,
            // hashed and saved, and the person is saved again with its list. All of this shares
            // one transaction, so a failure at any step rolls back all of it.
            try {
                em.getTransaction().begin();
                pessoaDAO.salva(pessoa);

                EnderecoDAO enderecoDAO = new EnderecoDAO(em);

                endereco.setPessoa(pessoa);
                endereco.setPrincipal(true);
                endereco.setValido(true);
                endereco.setIdentiHashAutomatico();

                enderecoDAO.salva(endereco);

                pessoa.setEnderecos(enderecos);
                pessoaDAO.salva(pessoa);

                em.getTransaction().commit();

            } catch (Exception ex) {
                if (em.getTransaction().isActive())
                    em.getTransaction().rollback();

                // Any failure here leads to attaching the address to the first person with the
                // same non-blank CPF/CNPJ, or to saving this person again with the address when
                // none is found. The boolean result is not used.
                if (AdicionarEnderecoPessoaCPFExistente(pessoa, endereco))
                {

                }

            }
        }
        return pessoa;
    }

    /**
     * Returns at once; the dialogs, the file reading and every save run on a new thread. At the
     * end, the number of records saved is compared with the count declared in the file's footer.
     */
    public void Importar() {
        final Thread thread = new Thread(new Runnable() {

            public void run() {

                PessoaController pessoaSalvar = null;
                // Counts records, not persons: a record merged into several matching persons adds
                // one.
                int totalSalvo = 0;
                int tipoErro = 0;
                int quantidadeDestinatarioRodape = 0;
                int totalNaoSalvoExisteBanco = 0;

                   try {
                         // A connection failure here is only logged and the import goes on.
                         pessoaSalvar = new PessoaController(null);
                    } catch (ConexaoException ex) {
                            Logger.getLogger(Destinatario.class.getName()).log(Level.SEVERE, null, ex);
                    }

                //perguntar se deseja associar o grupo

                GrupoDestController gdControl = null;
                // The inner catch logs and rethrows, and the outer catch shows a connection error
                // and ends the thread before anything is imported.
                try {
                    try {
                        gdControl = new GrupoDestController(SigepMapaBanco.getMapa());
                    } catch (Exception ex) {
                        Logger.getLogger(Destinatario.class.getName()).log(Level.SEVERE, null, ex);
                        throw ex;
                    }
                } catch (Exception ce) {
                       MudaCorJptionPane.mudaCor("erro","Não foi possível conectar. Verifique se o banco está ativo e acessível." , "Conexão com o banco de dados" );
                    return;
                }

                Collection<GrupoDest> gds = gdControl.getTodos();
                // The question is asked only when at least one group exists, and a reply of 0 is
                // taken as agreement.
                if (gds.size() > 0) {
                    int resp = MudaCorJptionPane.mudaCorQuestion("Deseja associar os destinatários que serão importados a grupo(s) existente(s)? ", "Importação de Destinatários");
                    if (resp == 0) {
                        ListaGrupoDestDialog lgd = new ListaGrupoDestDialog(SigepApp.getApplication().getMainFrame(), true, em);
                        lgd.setTitle("Selecione um ou mais grupos");
                        lgd.setVisible(true);
                        // A selection counts only if a table row is still selected after the
                        // dialog returns; otherwise an alert is shown and the import continues
                        // without groups.
                        if (lgd.getTabGrupoDest().getSelectedRow() > -1) {
                            grupoDestSelecao = lgd.obterGrupos();
                        } else {
                             MudaCorJptionPane.mudaCor("alerta", "Nenhum Grupo foi selecionado!", "Importar Destinatário");
                        }
                    }
                }
                JFileChooserSigep.traduzirJFileChooser();
                JFileChooser fileChooser = new JFileChooser();

                // With the accept-all filter disabled, only .txt files are offered.
                FileNameExtensionFilter xmlFilter = new FileNameExtensionFilter(
                        "Arquivo TXT", "txt");
                fileChooser.addChoosableFileFilter(xmlFilter);
                fileChooser.setFileFilter(xmlFilter);
                fileChooser.setAcceptAllFileFilterUsed(false);

                fileChooser.setDialogTitle("Selecione o arquivo Gerado pelo Sigep Antigo");
                int retorno = fileChooser.showOpenDialog(null);

                // Cancelling or closing the chooser ends the thread without doing anything.
                if (retorno == JFileChooser.APPROVE_OPTION) {

                    DialogoAguarde da;

                    da = new DialogoAguarde("Validando estrutura do arquivo de importação... ");
                    try {

                        List<DestinatarioLogico> destinatariosLogicos = null;
                        LeitorCSV lerArquivo = new LeitorCSV();

                        da.sopro();

                        // Validates and parses the file, updating the waiting dialog. False means
                        // a structural problem whose kind getTipoErro reports.
                        boolean validarArquivo = lerArquivo.lerArquivo(fileChooser.getSelectedFile().getAbsolutePath(), da);

                        if (validarArquivo == true) {
                            destinatariosLogicos = lerArquivo.getListaDeDestinatarios();
                            // The footer's declared count is the total that the final message
                            // compares totalSalvo against.
                            quantidadeDestinatarioRodape = lerArquivo.getQuantidadeDestinatarios();

                            // More than 1000 parsed records aborts before any save; the finally
                            // block still closes the waiting dialog.
                            if (destinatariosLogicos.size() > 1000) {
                                MudaCorJptionPane.mudaCor("erro", "O arquivo a ser importado deverá conter até 1000 registros!", "Importar Destinatários");
                                return;
                            }
                            if (destinatariosLogicos != null && !destinatariosLogicos.isEmpty()) {

                                for (int x = 0; x < destinatariosLogicos.size(); x++) {

                                    DestinatarioLogico destinatarioLogico = destinatariosLogicos.get(x);

                                    Pessoa pessoa = new Pessoa("");

                                    pessoa = PrencherPessoa(destinatarioLogico);

                                    PessoaDAO pessoaDAO = new PessoaDAO(em);

                                    Endereco endereco = new Endereco(destinatarioLogico.getLogradouro().trim(),
                                                                     destinatarioLogico.getBairro().trim(),
                                                                     destinatarioLogico.getCidade().trim(),
                                                                     destinatarioLogico.getUf(),
                                                                     destinatarioLogico.getCep());

                                    endereco = PreencherEndereco(destinatarioLogico, endereco);

                                    List<Endereco> enderecos = new ArrayList<Endereco>();
                                    enderecos.add(endereco);

                                    List<Pessoa> destinatarios = null;

                                    destinatarios = PesquisaDestinatario (pessoa, endereco);

                                    if (destinatarios != null && !destinatarios.isEmpty()) {

                                        for (Pessoa dest : destinatarios) {

                                                // CPF/CNPJ is never null here, because
                                                // PrencherPessoa replaces null with an empty string.
                                                dest.setCnpjCpf(pessoa.getCnpjCpf().trim());
                                                dest.setNome(pessoa.getNome().trim());
                                                dest.setEmail(pessoa.getEmail().trim());
                                                dest.setContato(pessoa.getContato().trim());
                                                dest.setTelefone(pessoa.getTelefone().trim());
                                                dest.setCelular(pessoa.getCelular().trim());
                                                dest.setFax(pessoa.getFax().trim());
                                                dest.setAtivo(Boolean.TRUE);
                                                if (!dest.getEnderecos().isEmpty()) {
                                                    boolean atualizou = false;
                                                    for (Endereco endOri : dest.getEnderecos()) {

                                                        if (endOri.getLogradouro().equals(endereco.getLogradouro().trim())
                                                                && endOri.getCep().equals(endereco.getCep().trim())
                                                                && endOri.getNumero().equals(endereco.getNumero().trim())) {
                                                            endOri.setBairro(endereco.getBairro());
                                                            endOri.setCidade(endereco.getCidade());
                                                            endOri.setUf(endereco.getUf());
                                                            endOri.setComplemento(endereco.getComplemento());
                                                            endOri.setPais(endereco.getPais());
                                                            endOri.setCodigoPais(endereco.getCodigoPais());
                                                            endOri.setIdentiHashAutomatico();
                                                            EnderecoDAO enderecoDAO = new EnderecoDAO(em);
                                                            em.getTransaction().begin();
                                                            enderecoDAO.salva(endOri);
                                                            em.getTransaction().commit();
                                                            atualizou = true;
                                                        }

                                                    }
                                                    if (!atualizou) {
                                                        dest.getEnderecos().add(endereco);                                                        
                                                    }

                                                }

                                            em.getTransaction().begin();
                                            pessoaDAO.salva(dest);
                                            em.getTransaction().commit();
                                        }

                                        // Counted once per record, however many persons matched.
                                        totalSalvo++;

                                    } else {

                                        // Same insert sequence as in importarDestinatarioPlp: one
                                        // transaction holds both person saves and the address
                                        // save.
                                        try {
                                            em.getTransaction().begin();
                                            pessoaDAO.salva(pessoa);

                                            EnderecoDAO enderecoDAO = new EnderecoDAO(em);

                                            endereco.setPessoa(pessoa);
                                            endereco.setPrincipal(true);
                                            endereco.setValido(true);
                                            endereco.setIdentiHashAutomatico();

                                            enderecoDAO.salva(endereco);

                                            pessoa.setEnderecos(enderecos);
                                            pessoaDAO.salva(pessoa);

                                            em.getTransaction().commit();
                                            
                                           totalSalvo++;

                                        } catch (Exception ex) {
                                            if (em.getTransaction().isActive())
                                                em.getTransaction().rollback();

                                            // The record counts as saved only if the fallback
                                            // committed. Either way it is logged through
                                            // insereDestinatarioExisteBanco, even when the
                                            // fallback succeeded.
                                            if (AdicionarEnderecoPessoaCPFExistente(pessoa, endereco))
                                            {
                                                totalSalvo++;
                                            }
                                            lerArquivo.insereDestinatarioExisteBanco(destinatarioLogico);

                                        }
                                    }

                                }

                                // For example, with a footer of 10: saving 10 shows the
                                // all-imported message; 7 gives "Foram importados 7 ... do total
                                // de 10"; 1 uses the singular wording; 0 shows an alert instead of
                                // a confirmation.
                                if (totalSalvo == quantidadeDestinatarioRodape) {
                                   lerArquivo.insereExcecoes(true);
                                   da.close();
                                   MudaCorJptionPane.mudaCor("confirma", "Todos os Destinatários foram importados.", "Importar Destinatários");
                                } else {
                                    lerArquivo.insereExcecoes(true);
                                   if (totalSalvo == 1)
                                   {
                                         MudaCorJptionPane.mudaCor("confirma", "Foi importado " + totalSalvo + " Destinatário do total de " + quantidadeDestinatarioRodape + " informado no Rodapé do Arquivo. Mais informações nos arquivos de LOG criados na mesma pasta do arquivo original.", "Importar Destinatários");
                                   }
                                   else if (totalSalvo == 0)
                                   {
                                       MudaCorJptionPane.mudaCor("alerta", "Nenhum Destinatário foi importado do total de " + quantidadeDestinatarioRodape + " informado no Rodapé do Arquivo. Mais informações nos arquivos de LOG criados na mesma pasta do arquivo original.", "Importar Destinatários");
                                   }
                                   else
                                   {
                                      MudaCorJptionPane.mudaCor("confirma", "Foram importados " + totalSalvo + " Destinatários do total de " + quantidadeDestinatarioRodape + " informado no Rodapé do Arquivo. Mais informações nos arquivos de LOG criados na mesma pasta do arquivo original.", "Importar Destinatários");
                                   }

                                }
                            } else {
                                lerArquivo.insereExcecoes(true);
                                MudaCorJptionPane.mudaCor("erro", "Não foi Salvo nenhum Destinátario. Verifique arquivo de LOG criado na mesma pasta do arquivo que tentou importar.", "Importar Destinatários");

                            }
                            // Runs after the insereExcecoes(true) call in both branches above.
                            lerArquivo.insereExcecoes(false);

                        } else {
                            // For an invalid file, a tipoErro of 1 reports a header problem and 9
                            // a footer problem; any other value shows no message.
                            lerArquivo.insereExcecoes(true);

                            tipoErro = lerArquivo.getTipoErro();
                            if (tipoErro == 1) {
                                MudaCorJptionPane.mudaCor("erro", "Não foi importado nenhum Destinátario, o arquivo de importação está com problema no Cabeçalho. Verifique arquivos de LOG criadas na mesma pasta do arquivo a importar!", "Importar Destinatários");
                            }
                            if (tipoErro == 9) {
                                MudaCorJptionPane.mudaCor("erro", "Não foi importado nenhum Destinátario, o arquivo de importação está com problema no Rodapé. Verifique arquivos de LOG criadas na mesma pasta do arquivo a importar!", "Importar Destinatários");
                            }

                        }

                    } catch (Exception ex) {
                        // Any exception during reading or saving stops the loop. Records handled
                        // before it stay committed, because each save had its own transaction.
                        Logger.getLogger(Destinatario.class.getName()).log(Level.SEVERE, null, ex);
                        MudaCorJptionPane.mudaCor("erro","Não foi importado nenhum Destinátario, o arquivo de importação pode está fora do padrão esperado." ,  "Importar Destinatários");
                    } finally {
                        // Closes the waiting dialog on every path, including the early return for
                        // more than 1000 records.
                        da.close();
                    }

                }

            }
        });
        thread.start();
    }

    /**
     * When end is not principal and its person has addresses, end is marked principal as soon as
     * any address in that list is non-principal. Other addresses keep their flags. For example,
     * with A principal and C non-principal in the list and end not principal, C triggers the mark,
     * so both A and end end up principal.
     */
    private void marcarPrincipal(Endereco end) {
        if (!end.isPrincipal() && end.getPessoa().getEnderecos().size() > 0) {
            for (Endereco endIrmao : end.getPessoa().getEnderecos()) {
                boolean temPrincipal = endIrmao.isPrincipal();

                if (!temPrincipal) {
                    end.setPrincipal(true);
                }
            }
        }
    }

}

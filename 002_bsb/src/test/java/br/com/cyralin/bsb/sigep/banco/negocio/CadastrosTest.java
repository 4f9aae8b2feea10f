package br.com.cyralin.bsb.sigep.banco.negocio;

import br.com.cyralin.bsb.sigep.BancoTeste;
import br.com.cyralin.bsb.sigep.banco.dao.EmbalagemDAO;
import br.com.cyralin.bsb.sigep.banco.modelo.Embalagem;
import br.com.cyralin.bsb.sigep.banco.modelo.Pessoa;
import br.com.cyralin.bsb.sigep.banco.modelo.Usuario;
import br.com.cyralin.bsb.sigep.parametros.ParametrosApi;
import br.com.cyralin.bsb.sigep.tablemodel.EmbalagemTableModel;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Salvar, listar e excluir embalagens, remetentes e usuários pelo caminho que as janelas usam, no
 * banco de teste.
 */
public class CadastrosTest {

    private EntityManager em;

    @Before
    public void limpa() {
        BancoTeste.limpa(Pessoa.class, Usuario.class, Embalagem.class);
        em = BancoTeste.em();
    }

    @After
    public void fecha() {
        em.close();
    }

    @Test
    public void embalagemSalvaListaERemoveComAtabelaAcompanhando() throws Exception {
        EmbalagemDAO dao = new EmbalagemDAO(em);
        EmbalagemTableModel tabela = new EmbalagemTableModel(dao.listaEmbalagensFiltro("", "", null),
                new String[]{"Descrição", "Status"}, new String[]{"getDescricao", "getStatus"});
        dao.addInterfaceObserver(tabela);

        Embalagem caixa = new Embalagem("Caixa P");
        em.getTransaction().begin();
        dao.salva(caixa);
        em.getTransaction().commit();

        assertEquals(1, tabela.getRowCount());
        assertEquals("Caixa P", tabela.getValueAt(0, 0));
        assertEquals(ParametrosApi.StatusEmbalagem.ATIVO, tabela.getValueAt(0, 1));
        assertEquals("Caixa P", new EmbalagemController(BancoTeste.mapa()).getTodos().iterator().next().getDescricao());

        em.getTransaction().begin();
        dao.remove(caixa);
        em.getTransaction().commit();

        assertEquals(0, tabela.getRowCount());
        assertTrue(new EmbalagemController(BancoTeste.mapa()).getTodos().isEmpty());
    }

    @Test
    public void remetenteSalvaListaEExcluiPeloController() throws Exception {
        PessoaController controller = new PessoaController(BancoTeste.mapa());
        Pessoa remetente = new Pessoa("Loja do Centro");
        remetente.setTipoPessoa(ParametrosApi.TipoPessoa.Remetente);
        controller.salvar(remetente);

        Map<String, Object> parametros = Collections.singletonMap("tpessoa", ParametrosApi.TipoPessoa.Remetente);
        List<Pessoa> remetentes = (List<Pessoa>) controller.getPessoasFiltro(" where o.tipoPessoa = :tpessoa ", "", parametros, true);
        assertEquals(1, remetentes.size());
        assertEquals("Loja do Centro", remetentes.get(0).getNome());

        controller.excluir(remetentes.get(0));
        assertTrue(controller.getTodos().isEmpty());
    }

    @Test
    public void usuarioSalvaListaEExcluiPeloController() throws Exception {
        UsuarioController controller = new UsuarioController(BancoTeste.mapa());
        Usuario usuario = new Usuario("maria", "segredo");
        usuario.setTipoUsuario(ParametrosApi.TipoUsuario.Operacional);
        controller.salvar(usuario);

        Usuario lido = controller.getTodos().iterator().next();
        assertEquals("maria", lido.getLogin());
        assertEquals(64, lido.getSenha().length());

        controller.excluir(lido);
        assertTrue(controller.getTodos().isEmpty());
    }
}

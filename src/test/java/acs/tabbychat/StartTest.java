package acs.tabbychat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import acs.tabbychat.core.TabbyChat;
import acs.tabbychat.util.ChatSender;

import cpw.mods.fml.common.network.NetworkRegistry;

import example.ExampleHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.server.StandInServer;

/** The start as the example does it: FML makes the mod from its @Mod class, then the game joins. */
public class StartTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsTheModAndJoins() {
        StandInServer server = ExampleHost.start(folder.getRoot());

        assertTrue(TabbyChat.modLoaded);
        List<String> keys = new ArrayList<>();
        for (KeyBinding key : Minecraft.func_71410_x().field_71474_y.field_74324_K) {
            keys.add(key.func_151464_g());
        }
        assertTrue(keys.toString(), keys.containsAll(Arrays.asList(
                "key.tabbychat.lastmessage", "key.tabbychat.showitem", "key.finechatty.nexttab")));
        for (String channel : new String[] {"FineChat", "FineChatMenu", "FineChatFaces", "FineChatLink", "FineChatTags"}) {
            assertNotNull(channel, NetworkRegistry.INSTANCE.channel(channel));
        }
        // a line sent as the player joins, before any frame, stays once the tabs are made for this server
        server.sendChat("Welcome");
        Minecraft.func_71410_x().func_71407_l();
        Minecraft.func_71410_x().frame();
        assertEquals("Welcome", TabbyChat.getInstance().channelMap.get("*").messages.get(0).text.func_150260_c());
        // the client proxy listens on FineChat: the server's greeting raises the chat limit
        server.sendPacket("FineChat", new byte[] {0, 0, 1, 0});
        assertEquals(256, ChatSender.getLimit());
    }
}

package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game server, on port 9003 of localhost: logs in the accounts of
 * Servers.ACCOUNTS (relief coins for the poor), lists the rooms, seats a player at a table of a
 * room (Table) or at another table of it and hands the table its commands, answers heartbeats
 * and reconnects, and pushes notices and coin changes. Frames are 272 bytes each way (Frame).
 * Tests may cut a connection or lose frames on the way, as a bad network does.
 */
public final class GameServer implements Runnable
{
    static final int PORT = 9003;
    static final int GAME_ID = 42;
    /** A player who logs in with fewer coins than this gets RELIEF coins (849, code 1). */
    static final long RELIEF_LINE = 1000;
    static final long RELIEF = 2000;

    /** The rooms: name, minimum coins, room id, stake in coins (the hall's "X金" tab). */
    static final Object[][] ROOMS = {
        {"新手场一", 0, 101, 1}, {"新手场二", 0, 102, 1}, {"新手场三", 0, 103, 1}, {"新手场四", 0, 104, 1},
        {"初级场一", 1000, 201, 5}, {"初级场二", 1000, 202, 5}, {"初级场三", 1000, 203, 5},
        {"高级场一", 100000, 301, 50}, {"高级场二", 100000, 302, 50}, {"高级场三", 100000, 303, 50},
    };

    /** A logged-in player, kept across reconnects by uid. */
    static final class Player
    {
        final Accounts.Account account;
        final int uid;
        final int seed = new Random().nextInt();
        volatile short lastIndex;
        volatile Session session;
        /** The room the player was last seated in (its row of ROOMS), or null. */
        volatile Object[] room;
        /** The table the player sits at, or null. */
        volatile Table table;
        /** What the player's client sent since login, oldest first. */
        final List<Frame> received = new CopyOnWriteArrayList<>();

        Player(Accounts.Account account, int uid)
        {
            this.account = account;
            this.uid = uid;
        }
    }

    static final Map<Integer, Player> PLAYERS = new ConcurrentHashMap<>();
    static final List<Session> SESSIONS = new CopyOnWriteArrayList<>();
    /** Frames to lose on their way in, by command: how many more of each. */
    static final Map<Integer, Integer> LOSE = new ConcurrentHashMap<>();
    private static int nextUid = 10001;
    private final ServerSocket server;

    private GameServer(ServerSocket server)
    {
        this.server = server;
    }

    static void start() throws IOException
    {
        Thread thread = new Thread(new GameServer(new ServerSocket(PORT, 50, InetAddress.getByName("localhost"))), "GameServer");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run()
    {
        while (true)
        {
            try
            {
                Session session = new Session(server.accept());
                SESSIONS.add(session);
                session.start();
            } catch (IOException e)
            {
                return;
            }
        }
    }

    /** Sends a system notice (840) to every connected player. */
    public static void notice(String text)
    {
        for (Session session : SESSIONS)
        {
            session.send(new Frame(840).text(0, text, 100));
        }
    }

    /** Sets an account's coins and tells its player (849); code 1 means relief coins were given. */
    public static void coins(String account, long coins, int code)
    {
        for (Session session : SESSIONS)
        {
            if (session.player != null && session.player.account.name.equals(account))
            {
                session.player.account.coins = coins;
                Frame frame = new Frame(849).longLe(0, coins);
                frame.valueA = 1;
                frame.valueB = code;
                session.send(frame);
            }
        }
    }

    /** Cuts an account's connection as a dead network does: nothing passes either way on it. */
    public static void cut(String account)
    {
        player(account).session.cut = true;
    }

    /** Loses the next count frames of command cmd that any client sends. */
    public static void lose(int cmd, int count)
    {
        LOSE.put(cmd, count);
    }

    /** What the account's client sent since it last logged in. */
    public static List<Frame> received(String account)
    {
        return player(account).received;
    }

    private static synchronized boolean lost(int cmd)
    {
        Integer left = LOSE.get(cmd);
        if (left == null || left == 0)
        {
            return false;
        }
        LOSE.put(cmd, left - 1);
        return true;
    }

    private static Player player(String account)
    {
        Player last = null;
        for (Player player : PLAYERS.values())
        {
            if (player.account.name.equals(account) && (last == null || player.uid > last.uid))
            {
                last = player;
            }
        }
        return last;
    }

    /** One client connection. */
    static final class Session extends Thread
    {
        private final Socket socket;
        private OutputStream out;
        private short index;
        volatile Player player;
        volatile boolean cut;

        Session(Socket socket)
        {
            super("GameServer session");
            setDaemon(true);
            this.socket = socket;
        }

        @Override
        public void run()
        {
            try
            {
                out = socket.getOutputStream();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] bytes = new byte[Frame.SIZE];
                while (true)
                {
                    in.readFully(bytes);
                    Frame frame = Frame.decode(bytes);
                    if (cut || lost(frame.cmd))
                    {
                        continue;
                    }
                    handle(frame);
                    if (player != null)
                    {
                        player.lastIndex = frame.index;
                        player.received.add(frame);
                    }
                }
            } catch (IOException e)
            {
                SESSIONS.remove(this);
                Table table = player == null ? null : player.table;
                if (table != null && player.session == this)
                {
                    table.offline(player);
                }
            }
        }

        synchronized void send(Frame frame)
        {
            if (cut)
            {
                return;
            }
            frame.index = index++;
            try
            {
                out.write(frame.encode());
                out.flush();
            } catch (IOException e)
            {
                SESSIONS.remove(this);
            }
        }

        private void handle(Frame frame)
        {
            switch (frame.cmd)
            {
                case 833:
                    login(frame);
                    break;
                case 836:
                    sendRooms();
                    break;
                case 837:
                    reconnect(frame);
                    break;
                case 852:
                    // a table change seats the player at another table of the same room, then is acknowledged
                    frame.valueA = player.room == null ? 0 : (Integer) player.room[2];
                    Table.leave(player);
                    enterRoom(frame);
                    if (player.table != null)
                    {
                        send(new Frame(18));
                    }
                    break;
                case 838:
                    enterRoom(frame);
                    break;
                case 839:
                    send(new Frame(839));
                    break;
                default:
                    if (player != null && player.table != null)
                    {
                        player.table.handle(player, frame);
                    }
                    break;
            }
        }

        private void login(Frame frame)
        {
            Accounts.Account account = Servers.ACCOUNTS.find(frame.text(0, 16));
            Frame reply = new Frame(833);
            if (account == null || !account.passwordHash.equals(frame.text(16, 32)))
            {
                reply.text(0, account == null ? "账号不存在!" : "密码错误,请重新登录!", 64);
                send(reply);
                return;
            }
            synchronized (GameServer.class)
            {
                player = new Player(account, nextUid++);
            }
            player.session = this;
            player.lastIndex = frame.index;
            PLAYERS.put(player.uid, player);
            reply.valueA = 1;
            reply.valueB = player.uid;
            reply.intLe(0, player.seed).text(32, account.nickname, 32).longLe(64, account.coins);
            reply.data[85] = (byte) (account.trial ? 1 : 0);
            send(reply);
            if (account.coins < RELIEF_LINE)
            {
                coins(account.name, account.coins + RELIEF, 1);
            }
        }

        /** The rooms, at most 8 to a frame; count 0 marks the last frame. */
        private void sendRooms()
        {
            for (int first = 0; first < ROOMS.length; first += 8)
            {
                Frame frame = new Frame(836);
                frame.valueB = GAME_ID;
                for (int i = first; i < ROOMS.length && i < first + 8; i++)
                {
                    int at = (i - first) * 28;
                    frame.text(at, (String) ROOMS[i][0], 16).intLe(at + 16, (Integer) ROOMS[i][1])
                            .intLe(at + 20, (Integer) ROOMS[i][2]).intLe(at + 24, (Integer) ROOMS[i][3]);
                    frame.valueA++;
                }
                frame.count = first + 8 < ROOMS.length ? 1 : 0;
                send(frame);
            }
        }

        private void reconnect(Frame frame)
        {
            Player known = PLAYERS.get(frame.valueA);
            Frame reply = new Frame(837);
            if (known == null || known.seed != frame.intLe(0))
            {
                reply.valueA = 2;
                reply.text(0, "重连失败,请重新登录!", 64);
                send(reply);
                return;
            }
            player = known;
            known.session = this;
            reply.valueA = 1;
            reply.valueB = known.uid;
            reply.intLe(0, known.seed);
            reply.data[4] = (byte) known.lastIndex;
            reply.data[5] = (byte) (known.lastIndex >> 8);
            send(reply);
        }

        private void enterRoom(Frame frame)
        {
            Frame reply = new Frame(838);
            for (Object[] room : ROOMS)
            {
                if ((Integer) room[2] == frame.valueA)
                {
                    if (player.account.coins < (Integer) room[1])
                    {
                        reply.text(0, "您的金币不够房间下限!", 64);
                    } else
                    {
                        reply.valueA = 1;
                        player.room = room;
                    }
                    send(reply);
                    if (reply.valueA == 1)
                    {
                        Table.seat(player, room);
                    }
                    return;
                }
            }
            send(reply.text(0, "房间不存在!", 64));
        }
    }
}

package standin;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

/**
 * Stand-in for the game server's table: seats a player with the players of the room who wait at
 * a table, or with three computer players (a player who comes or goes takes or frees a computer
 * player's seat; a lost connection is told to the others), deals from a shuffled wall of 108
 * tiles, runs the turns (draws, discards, pongs, kongs with their coins, ready-hand, hu with a
 * real check of the hand: four sets and a pair, or seven pairs) and ends a round with the hands
 * shown, the score items and the money, moved between the accounts. Computer players draw,
 * discard the tile they need least, pong and hu. Frames follow the client's formats
 * (gaps/table.md 5).
 */
public final class Table
{
    /** The wall's seed; null shuffles it differently each round. Tests set it to fix a deal. */
    public static volatile Long seed;
    /** False leaves the table side out (no seating, no rounds), for tests that feed the table's frames themselves. */
    public static volatile boolean open = true;
    /** The seconds a player has for each turn (6, data[100]). */
    public static volatile int seconds = 15;
    private static final int[] BITS = {1, 2, 4, 8};
    private static int computers;
    private static final List<Table> TABLES = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** One seat: a player, or a computer player (player null). */
    static final class Seat
    {
        GameServer.Player player;
        Accounts.Account account;
        String uid;
        final List<Integer> hand = new ArrayList<>();
        final List<Integer> pongs = new ArrayList<>();
        boolean ready, declared;
    }

    final Object[] room;
    private final Seat[] seats = new Seat[4];
    private final List<Integer> wall = new ArrayList<>();
    private Random random;
    private boolean playing;
    private int dealer;
    /** The seat that must discard, or -1. */
    private int turn = -1;
    /** The discard waiting for claims, its discarder and the seat asked, or -1. */
    private int tile = -1, discarder = -1, asked = -1;

    private Table(Object[] room)
    {
        this.room = room;
        for (int i = 0; i < 4; i++)
        {
            seats[i] = computer(new Seat());
        }
    }

    private static Seat computer(Seat seat)
    {
        synchronized (Table.class)
        {
            computers++;
            seat.account = Servers.ACCOUNTS.add("computer" + computers, "", "电脑" + computers, 100000, false);
        }
        seat.player = null;
        seat.uid = String.valueOf(90000 + computers);
        seat.ready = true;
        return seat;
    }

    /** Seats the player at a table of the room where players wait, all connected, or at a new one with three computer players. */
    static void seat(GameServer.Player player, Object[] room)
    {
        leave(player);
        if (!open)
        {
            return;
        }
        Table table = null;
        for (Table waiting : TABLES)
        {
            table = waiting.room == room && waiting.joinable() ? waiting : table;
        }
        if (table == null)
        {
            table = new Table(room);
            TABLES.add(table);
        }
        table.sit(player);
    }

    private synchronized boolean joinable()
    {
        int players = 0;
        for (Seat seat : seats)
        {
            if (seat.player != null && !GameServer.SESSIONS.contains(seat.player.session))
            {
                return false;
            }
            players += seat.player == null ? 0 : 1;
        }
        return !playing && players > 0 && players < 4;
    }

    /** The player takes a computer player's seat: the others see the computer leave (21) and the player come (20). */
    private synchronized void sit(GameServer.Player player)
    {
        int at = seat(null);
        Seat seat = seats[at];
        Frame left = new Frame(21).text(0, seat.uid, 16);
        seat.player = player;
        seat.account = player.account;
        seat.uid = String.valueOf(player.uid);
        seat.ready = false;
        player.table = this;
        for (int i = 0; i < 4; i++)
        {
            if (i != at && seats[i].player != null)
            {
                send(i, left);
                send(i, info(at, BITS[at]));
            }
        }
        send(at, info(at, 0x0F));
        send(at, frame(3, at).text(0, seat.uid, 16));
        for (int i = 0; i < 4; i++)
        {
            if (i != at)
            {
                send(at, info(i, BITS[i]));
            }
        }
    }

    /** Takes the player from its table: the others see it leave (21) and a computer player come (20). */
    static void leave(GameServer.Player player)
    {
        Table table = player.table;
        player.table = null;
        if (table != null)
        {
            table.stand(player);
        }
    }

    private synchronized void stand(GameServer.Player player)
    {
        int at = seat(player);
        playing = false;
        Frame left = new Frame(21).text(0, seats[at].uid, 16);
        computer(seats[at]);
        broadcast(left);
        broadcast(info(at, BITS[at]));
        if (free() == 4)
        {
            TABLES.remove(this);
        }
    }

    /** Tells the others at the table that the player's connection is gone (851, 1). */
    synchronized void offline(GameServer.Player player)
    {
        Frame state = new Frame(851).text(0, String.valueOf(player.uid), 16);
        state.valueA = 1;
        broadcast(state);
    }

    /** The player's seat; for null, the first free one. */
    private int seat(GameServer.Player player)
    {
        int at = 0;
        while (seats[at].player != player)
        {
            at++;
        }
        return at;
    }

    private int free()
    {
        int free = 0;
        for (Seat seat : seats)
        {
            free += seat.player == null ? 1 : 0;
        }
        return free;
    }

    /** A table command from the player's client. */
    synchronized void handle(GameServer.Player player, Frame frame)
    {
        int at = seat(player);
        Seat seat = seats[at];
        int op = frame.valueA >>> 16;
        int value = frame.valueA & 0xFF;
        switch (frame.cmd)
        {
            case 16:
                if (frame.valueB == 0)
                {
                    leave(player);
                } else if (!playing)
                {
                    ready(at);
                }
                break;
            case 19:
                Frame chat = frame(19, at); // kind 0: the text, which the client shows as it came
                System.arraycopy(frame.data, 0, chat.data, 0, 200);
                broadcast(chat);
                break;
            case 2:
                if (turn == at && seat.hand.contains(frame.valueB & 0xFF))
                {
                    discard(at, frame.valueB & 0xFF);
                }
                break;
            case 7:
                if (op == 0 && turn == at && !seat.declared)
                {
                    seat.declared = true;
                    broadcast(frame(7, at));
                    turn(at, false);
                } else if (asked == at && op == 1)
                {
                    claims(at);
                } else if (asked == at && op == 8 && count(seat.hand, tile) >= 2)
                {
                    pong(at);
                } else if (asked == at && op == 16 && count(seat.hand, tile) == 3)
                {
                    kong(at, tile, 16, discarder);
                } else if (asked == at && op == 128 && wins(with(seat.hand, tile)))
                {
                    hu(at, tile, discarder);
                } else if (turn == at && op == 32 && count(seat.hand, value) == 4)
                {
                    kong(at, value, 32, at);
                } else if (turn == at && op == 64 && seat.pongs.contains(value) && seat.hand.contains(value))
                {
                    kong(at, value, 64, at);
                } else if (turn == at && op == 128 && wins(seat.hand))
                {
                    hu(at, seat.hand.get(seat.hand.size() - 1), -1);
                }
                break;
            default:
                break;
        }
    }

    /** The seat is ready: the others see it (23), it sees the computer players ready; all ready starts the round. */
    private void ready(int at)
    {
        seats[at].ready = true;
        boolean all = true;
        for (int i = 0; i < 4; i++)
        {
            Frame ready = new Frame(23).text(0, seats[i].uid, 16);
            ready.valueB = 1;
            if (seats[i].player == null)
            {
                send(at, ready);
            } else if (i == at)
            {
                broadcast(ready);
            }
            all &= seats[i].ready;
        }
        if (all)
        {
            start();
        }
    }

    private void start()
    {
        playing = true;
        random = seed == null ? new Random() : new Random(seed);
        wall.clear();
        for (int suit : new int[] {2, 4, 8})
        {
            for (int rank = 1; rank <= 9; rank++)
            {
                wall.addAll(Collections.nCopies(4, suit << 4 | rank));
            }
        }
        Collections.shuffle(wall, random);
        Frame start = frame(16, dealer);
        start.valueB = 2;
        broadcast(start);
        Frame dice = frame(4, dealer);
        dice.valueA = 1 + random.nextInt(6) | (1 + random.nextInt(6)) << 16;
        ByteBuffer.wrap(dice.data).putInt((Integer) room[3]);
        broadcast(dice);
        for (int i = 0; i < 4; i++)
        {
            Seat seat = seats[i];
            seat.hand.clear();
            seat.pongs.clear();
            seat.declared = false;
            seat.ready = seat.player == null;
            for (int n = 0; n < 13; n++)
            {
                seat.hand.add(wall.remove(0));
            }
            Collections.sort(seat.hand);
            Frame deal = frame(1, i);
            deal.valueA = 12; // the client deals twelve, and each seat draws its thirteenth (5)
            for (int n = 0; n < 12; n++)
            {
                deal.data[2 * n] = (byte) (seat.hand.get(n) & 15);
                deal.data[2 * n + 1] = (byte) (seat.hand.get(n) >> 4);
            }
            send(i, deal);
        }
        for (int i = dealer; i < dealer + 4; i++)
        {
            drawn(i % 4, seats[i % 4].hand.get(12));
        }
        draw(dealer, 0);
    }

    /** The seat draws from the front of the wall (0) or, after a kong, from its back (last). */
    private void draw(int at, int end)
    {
        if (wall.isEmpty())
        {
            end(-1, -1, 0);
            return;
        }
        int drawn = wall.remove(end == 0 ? 0 : wall.size() - 1);
        Collections.sort(seats[at].hand); // the drawn tile last, as the client holds it
        seats[at].hand.add(drawn);
        drawn(at, drawn);
        turn(at, true);
    }

    /** Tells the table that the seat drew (5); only the seat itself learns the tile. */
    private void drawn(int at, int drawn)
    {
        for (int i = 0; i < 4; i++)
        {
            Frame draw = frame(5, at);
            draw.valueB = i == at ? drawn : 0;
            send(i, draw);
        }
    }

    /** The seat must discard: its options (hu after a draw, kongs, ready-hand), then its move. */
    private void turn(int at, boolean drew)
    {
        turn = at;
        tile = -1;
        Seat seat = seats[at];
        int options = drew && wins(seat.hand) ? 128 : 0;
        for (int value : seat.hand)
        {
            options |= count(seat.hand, value) == 4 ? 32 : 0;
            options |= seat.pongs.contains(value) ? 64 : 0;
            options |= !seat.declared && ready(without(seat.hand, value)) ? 1 : 0;
        }
        if (seat.player != null)
        {
            offer(at, options);
        } else if ((options & 128) != 0)
        {
            hu(at, seat.hand.get(seat.hand.size() - 1), -1);
        } else
        {
            offer(at, 0);
            discard(at, least(seat.hand));
        }
    }

    private void offer(int at, int options)
    {
        Frame offer = frame(6, at);
        offer.valueA = options << 16;
        offer.data[0] = (byte) (options == 0 ? 0 : 1);
        offer.data[100] = (byte) seconds;
        broadcast(offer);
    }

    private void discard(int at, int value)
    {
        seats[at].hand.remove((Integer) value);
        Frame discard = frame(2, at);
        discard.valueB = value;
        broadcast(discard);
        turn = -1;
        tile = value;
        discarder = at;
        claims(at);
    }

    /** Offers the discard to the seats after the one last asked; the next seat draws if none takes it. */
    private void claims(int after)
    {
        asked = -1;
        for (int at = (after + 1) % 4; at != discarder; at = (at + 1) % 4)
        {
            List<Integer> hand = seats[at].hand;
            int claims = seats[at].declared ? 0 : (count(hand, tile) >= 2 ? 8 : 0) | (count(hand, tile) == 3 ? 16 : 0);
            int options = (wins(with(hand, tile)) ? 128 : 0) | claims;
            if (options != 0 && seats[at].player != null)
            {
                asked = at;
                offer(at, options);
                return;
            } else if ((options & 128) != 0)
            {
                hu(at, tile, discarder);
                return;
            } else if (options != 0)
            {
                pong(at);
                return;
            }
        }
        draw((discarder + 1) % 4, 0);
    }

    private void pong(int at)
    {
        Seat seat = seats[at];
        seat.hand.remove((Integer) tile);
        seat.hand.remove((Integer) tile);
        seat.pongs.add(tile);
        broadcast(action(at, 8, tile, discarder));
        asked = -1;
        turn(at, false);
    }

    /** A kong (16 on a discard, 32 concealed, 64 added to a pong): each other seat pays the stake, then a draw from the wall's back. */
    private void kong(int at, int value, int op, int from)
    {
        Seat seat = seats[at];
        seat.hand.removeAll(Collections.singleton(value));
        seat.pongs.remove((Integer) value);
        broadcast(action(at, op, value, from));
        asked = -1;
        long stake = (Integer) room[3];
        for (int i = 0; i < 4; i++)
        {
            pay(i, i == at ? 3 * stake : -stake);
        }
        draw(at, 1);
    }

    /** Moves coins to or from a seat's account and tells the players (91 to its own, 92 to the others). */
    private void pay(int at, long coins)
    {
        seats[at].account.coins += coins;
        for (int i = 0; i < 4; i++)
        {
            Frame change = new Frame(i == at ? 91 : 92).longLe(1, Math.abs(coins)).text(9, seats[at].uid, 16);
            change.data[0] = (byte) (coins < 0 ? 1 : 0);
            send(i, change);
        }
    }

    private void hu(int at, int value, int from)
    {
        Frame hu = action(at, 128, value, from);
        hu.data[1] = (byte) value;
        broadcast(hu);
        Seat seat = seats[at];
        int kind = (seat.pongs.isEmpty() && pairs(from < 0 ? seat.hand : with(seat.hand, value)) ? 4 : 1) | (seat.declared ? 8 : 0);
        end(at, from, kind);
    }

    /** Ends the round: the hands (15), the score items (17), the money (9); a winner deals next. */
    private void end(int winner, int from, int kind)
    {
        playing = false;
        turn = asked = -1;
        for (int i = 0; i < 4; i++)
        {
            List<Integer> hand = seats[i].hand;
            for (int n = 0; n < hand.size(); n += 4)
            {
                Frame show = frame(15, i);
                show.valueB = tileAt(hand, n) | tileAt(hand, n + 1) << 16;
                show.valueA = tileAt(hand, n + 2) | tileAt(hand, n + 3) << 16;
                broadcast(show);
            }
        }
        int multiple = (kind & 7) == 4 ? 4 : 1;
        long[] won = new long[4];
        for (int i = 0; winner >= 0 && i < 4; i++)
        {
            if (i != winner && (from < 0 || from == i))
            {
                won[i] = -multiple;
                won[winner] += multiple;
            }
        }
        for (int i = 0; i < 4; i++)
        {
            Frame items = frame(17, i);
            for (int item = 1; item <= 16; item++)
            {
                items.data[98 + 2 * item] = (byte) item;
            }
            items.data[103] = (byte) (won[i] > 0 ? 1 : 0);
            ByteBuffer.wrap(items.data).putShort(70, (short) Math.abs(won[i])).putInt(78, i == winner ? kind : 0);
            broadcast(items);
        }
        for (int i = 0; i < 4; i++)
        {
            long coins = won[i] * (Integer) room[3];
            seats[i].account.coins += coins;
            Frame money = frame(9, i).longLe(0, Math.abs(coins)).longLe(10, Math.abs(coins));
            money.valueA = coins < 0 ? 0 : 1;
            money.data[9] = (byte) money.valueA;
            money.data[18] = (byte) (i == winner ? multiple : 0);
            broadcast(money);
        }
        dealer = winner >= 0 ? winner : dealer;
    }

    private static int tileAt(List<Integer> hand, int n)
    {
        return n < hand.size() ? hand.get(n) : 0;
    }

    /** The seat's action (7): op, the tile, and the seat that fed it. */
    private Frame action(int at, int op, int value, int from)
    {
        Frame action = frame(7, at);
        action.valueA = op << 16 | value;
        action.valueB = value << 16 | value;
        action.data[1] = (byte) (from < 0 ? BITS[at] : BITS[from]);
        return action;
    }

    private Frame frame(int cmd, int at)
    {
        Frame frame = new Frame(cmd);
        frame.seat = (byte) BITS[at];
        return frame;
    }

    /** The seat's player info (20): nickname, coins, uid, wealth multiple. */
    private Frame info(int at, int seat)
    {
        Frame info = new Frame(20).text(0, seats[at].account.nickname, 32).longLe(80, seats[at].account.coins)
                .text(152, seats[at].uid, 16).intLe(218, 1);
        info.seat = (byte) seat;
        return info;
    }

    private void send(int at, Frame frame)
    {
        GameServer.Player player = seats[at].player;
        if (player != null && player.session != null)
        {
            player.session.send(frame);
        }
    }

    private void broadcast(Frame frame)
    {
        for (int i = 0; i < 4; i++)
        {
            send(i, frame);
        }
    }

    static int count(List<Integer> hand, int value)
    {
        return Collections.frequency(hand, value);
    }

    static List<Integer> with(List<Integer> hand, int value)
    {
        List<Integer> more = new ArrayList<>(hand);
        more.add(value);
        return more;
    }

    static List<Integer> without(List<Integer> hand, int value)
    {
        List<Integer> less = new ArrayList<>(hand);
        less.remove((Integer) value);
        return less;
    }

    /** The tile a computer player keeps least: the one with the fewest neighbours in its suit. */
    private static int least(List<Integer> hand)
    {
        int least = hand.get(hand.size() - 1);
        int fewest = 99;
        for (int value : hand)
        {
            int near = 2 * count(hand, value) + count(hand, value - 1) + count(hand, value + 1);
            if (near < fewest)
            {
                fewest = near;
                least = value;
            }
        }
        return least;
    }

    /** One tile short of a winning hand. */
    static boolean ready(List<Integer> hand)
    {
        for (int suit : new int[] {2, 4, 8})
        {
            for (int rank = 1; rank <= 9; rank++)
            {
                if (wins(with(hand, suit << 4 | rank)))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /** A winning hand: seven pairs, or sets (three alike or three in a row of a suit) and one pair. */
    static boolean wins(List<Integer> hand)
    {
        if (hand.size() % 3 != 2)
        {
            return false;
        }
        List<Integer> sorted = new ArrayList<>(hand);
        Collections.sort(sorted);
        if (pairs(sorted))
        {
            return true;
        }
        for (int value : new TreeSet<>(sorted))
        {
            if (count(sorted, value) >= 2 && sets(without(without(sorted, value), value)))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean pairs(List<Integer> hand)
    {
        if (hand.size() != 14)
        {
            return false;
        }
        for (int value : hand)
        {
            if (count(hand, value) % 2 != 0)
            {
                return false;
            }
        }
        return true;
    }

    /** The sorted tiles are all sets. */
    private static boolean sets(List<Integer> sorted)
    {
        if (sorted.isEmpty())
        {
            return true;
        }
        int first = sorted.get(0);
        if (count(sorted, first) >= 3 && sets(sorted.subList(3, sorted.size())))
        {
            return true;
        }
        return sorted.contains(first + 1) && sorted.contains(first + 2) && (first & 15) <= 7
                && sets(without(without(without(sorted, first), first + 1), first + 2));
    }
}

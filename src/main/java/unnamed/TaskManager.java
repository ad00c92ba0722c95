/*
 * Keeps quest state in statics: tasks holds rows of {id, count, finished}, and progress holds the
 * highest stage rewarded. addTask puts a new row into the first slot with a negative id, or into a
 * grown table. updateTasks takes a mode and a world id and marks each unfinished task whose target
 * world matches. showStage pays the gold and experience for a stage and raises progress. save and
 * load write and read this state in the same order.
 */
package unnamed;

import com.hf.base.SpriteBank;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class TaskManager {
	/**
	 * Rows of {task id, kill count, finished flag}; the table is null until the first add, and a
	 * negative id marks a free row.
	 */
	public static int[][] tasks;
	private static int[] taskState=new int[3];
	public static int progress=-1;//highest stage rewarded so far, -1 for none
	public static String[] messages,rewardTexts;
	static {
		messages=new String[] { "愤怒领主萨麦尔引导着人们，将原本和谐的社会变得污浊不堪，就让他的献血来祭奠那些因愤怒死去的人们吧。去*愤怒*将他杀掉吧！", 
				"被蒙蒂斯诱惑的人们都变成了充满肉欲的妖怪，将他们铲除才能面对蒙蒂斯。去*爱欲*净化那些罪恶的灵魂", 
				"贪婪领主玛门控制着他贪婪的教徒疯狂的掠夺，神会让他们将掠夺而来的财富吐出来的。去*贪婪*寻找玛门和他的教徒吧！", 
				"只有将蒙蒂斯铲除，才能彻底解救被爱欲冲昏头脑的人。去寻找*蒙蒂斯*吧", 
				"信仰暴食的暴食者们正在疯狂的浪费者食物，请将这些垃圾通通清除吧。去*暴食*可以找到他们！", 
				"阿诺德这个暴力的罪魁祸首，只有杀死他，才能还世界一个安宁！去*暴力*找到他，并杀死他！", 
				"被米诺斯囚禁的灵魂无处可去，只能在边狱内四处徘徊。去*边狱*消灭那些罪恶的灵魂吧", 
				"这将是您最后的任务了，完成他，人类将真正的回归到曾经的美好生活中。去惩罚罪恶的*米诺斯*吧" };
		rewardTexts=new String[]{ 
				"萨麦尔得到了他应有的报应，愤怒的人们终于安静下来了 任务奖励：金钱+40 角色经验+200", 
				"被蒙蒂斯所魅惑的灵魂终于得到了解脱  任务奖励：金钱+80 角色经验+600", 
				"玛门和他的教徒做梦都不会想到结局会是这样…… 任务奖励：金钱+140 角色经验+1200", 
				"被蒙蒂斯所魅惑的灵魂彻底解脱了 任务奖励：金钱+180 角色经验+1600", 
				"浪费之人的下场就是这样！ 任务奖励：金钱+200 角色经验+1800", 
				"阿诺德终于死了！ 任务奖励：金钱+220 角色经验+2000", 
				"消灭了罪恶的灵魂，您即将面对的将是巨大的米诺斯，请您多加小心！ 任务奖励：金钱+240 角色经验+2200", 
				"人类会感激您的，您的名字将会被书写进人类历史的篇章中！ 任务奖励：金钱+260 角色经验+2400" };
	
	}
	public static boolean addTask(final int id) {
		return addTaskEntry(id, 0, 0);
	}
	
	private static boolean addTaskEntry(final int id, final int count, final int finished){
		// Only ids that have a message, 0 to 7, are accepted; any other id returns false and
		// changes nothing.
		if(id >= messages.length || id < 0) return false;
		if(tasks == null){
			// The first table starts with one free row, so the first id lands in row 0.
			tasks = new int[1][3];
			tasks[0][0] = -1;
		}
		int i=0;
		// first free slot (id < 0), or grow the table by one
		for(; i < tasks.length && tasks[i][0] >= 0; i++);
		if(i == tasks.length){
			// Grows the table by one row and copies the old row references; the new row starts as
			// {0,0,0} and is filled just below.
			final int[][] ts = new int[tasks.length+1][3];
			System.arraycopy(tasks, 0, ts, 0, tasks.length);
			tasks = ts;
		}
		tasks[i][0] = id;
		tasks[i][1] = count;
		tasks[i][2] = finished;
		return true;
	}
	
	public static void updateTasks(final int kind,final int mode,final int worldId) {
		taskState[0]=1;
		taskState[1]=mode;
		taskState[2]=worldId;
		for(int i=0;tasks!=null && i<tasks.length;i++) {
			switch(tasks[i][0]) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				System.out.println("更新任务:"+tasks[i][0]);
				if(tasks[i][2]==0) {
					System.out.println("任务未完成");
					// The target is read one entry past the task id, so task 0 reads
					// stageWorldIds[1].
					final short targetWorld=SpriteBank.stageWorldIds[tasks[i][0]+1];
					System.out.println(targetWorld+" "+taskState[2]+" "+taskState[1]);
					// A kill counts only when mode is 1 and worldId matches. Setting finished to 1
					// stops later matches from counting the task again.
					if(taskState[0]==1 && taskState[1]==1 && taskState[2]==targetWorld) {
						tasks[i][1]++;
						tasks[i][2]++;
						System.out.println("完成任务"+tasks[i][0]);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	public static int getProgress() {
		return TaskManager.progress;
	}
	/**
	 * One {gold, experience} pair per stage, matching the amounts written in rewardTexts.
	 */
	private static short[][] rewardTable=new short[][] {
		{40,200},
		{80,600},
		{140,1200},
		{180,1600},
		{200,1800},
		{220,2000},
		{240,2200},
		{260,2400},
		};
	public static void showStage(final int i) {
		switch(i) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			GameState.player.addGold(rewardTable[i][0]);
			GameState.player.addExp(rewardTable[i][1]);
			//奖励提示界面
			Renderer.spawnEffect(GameState.player.posX, GameState.player.posY -60-SpriteBank.gameTipRects[15][3]-3, 0,
					rewardTable[i][1], SpriteBank.gameTipImage, SpriteBank.gameTipRects[15], 1,33);
			break;
		default:
			break;
		}
		// Progress only rises: with progress 5, showStage(3) still pays stage 3 but leaves
		// progress at 5.
		TaskManager.progress=TaskManager.progress>i?TaskManager.progress:i;
	}

	/**
	 * 保存任务信息
	 * @param out 输出流
	 */
	public static void save(DataOutputStream out) {
		try {
			out.writeInt(progress);
			if(tasks != null) {
				// Format: progress, row count, then three ints per row; a null table writes count
				// 0.
				out.writeInt(tasks.length);
				for(int i = 0; i < tasks.length; i++) {
					out.writeInt(tasks[i][0]);
					out.writeInt(tasks[i][1]);
					out.writeInt(tasks[i][2]);
				}
			}else out.writeInt(0);
			System.out.println("保存任务完成");
		} catch (Exception e) {
			System.out.println("保存任务出错");
		}
	}
	
	/**
	 * 读取任务信息
	 * @param in 输入流
	 */
	public static void load(DataInputStream in) {
		try {
			progress = in.readInt();
			int length = in.readInt();
			// The saved tasks replace any held.
			tasks = null;
			for(int i = 0; i < length; i++) {
				// All three ints are read even when addTaskEntry rejects the id, so the stream
				// stays aligned; rejected rows are dropped.
				addTaskEntry(in.readInt(), in.readInt(), in.readInt());
			}
		} catch (Exception e) {
			System.out.println("读取任务出错" + e);
		}
	}
}

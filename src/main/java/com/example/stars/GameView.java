/*
 * Runs a touch-driven vertical shooter on a SurfaceView, with menus, a high-score table and a wave
 * of enemies per level. A background GameThread ticks about 30 times a second: it steps the state
 * machine in cMenu, then draws a frame through cOnDraw on a canvas scaled from a logical size
 * capped at 800x480 up to the full display. cMenu moves through main menu, credits, high scores,
 * game over, two intro steps, level intro, play and pause. The public input methods only set
 * fields that the thread reads on its next tick. Enemies, bullets, explosions, score popups and
 * stars live in lists that cOnDraw both moves and draws, and the surface holder's lock guards
 * drawing, the music swap and the in-game menu exit.
 */
package com.example.stars;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.PelraRa.Grey_Palaxian.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

/**
 * Game state lives in package-private fields that the public input methods write and GameThread
 * reads each tick; only the music swap, the menu exit in click, and drawing run under the surface
 * holder's lock.
 */
@SuppressLint("ViewConstructor")
public class GameView extends SurfaceView
{

/**
 * Loop flag for GameThread: run() checks it once per tick, so setRunning(false) ends the loop
 * after the frame in progress, which surfaceDestroyed then waits for with join.
 */
private boolean running = false;

/**
 * Current game thread. Nothing here starts the instance made in the constructor; surfaceCreated
 * replaces it with a fresh thread and starts that one.
 */
private GameThread mThread;


Context context;	
/**
 * The SurfaceView whose holder is locked for every frame; all drawing goes to this surface and not
 * to this view's own holder.
 */
SurfaceView surface;
Paint drawPaint;
Paint starP;
ButtonValues buttonValues;
/**
 * Display size in physical pixels, read once in the constructor; each frame is scaled up to it
 * from the logical size.
 */
int fullDwidth;
int fullDheight;
/**
 * Factors from display pixels to logical pixels for touch input, below 1 only when the display
 * exceeds 800x480. Example: a 1280x720 display gives 800/1280 = 0.625 and 480/720 ≈ 0.667, so a
 * touch at (640, 360) maps to (400, 240).
 */
float scaleX;
float scaleY; 

/**
 * Logical canvas size, capped at 800x480, used by all layout code. Height bands above 320, 241 to
 * 320, and 240 or less pick the large, medium and small variants of menus, text and enemy rows.
 */
int dwidth;
int dheight;	

/**
 * Background planets. Their constructor spots are also where the in-game menu exit resets them and
 * where game over eases them back to.
 */
public Planet big_planet;
public Planet mid_planet;
public Planet low_planet;
Bitmap space;
Bitmap logo; 

Player player;
/**
 * True while fire input is held, as set by fire(); the thread fires a loaded shot when this or
 * auto is true.
 */
boolean fire;

/**
 * Two animation frames for each enemy type 1 to 4. The size of en1a also sets the grid spacing in
 * makeEnemys and the start of enemySm.
 */
Bitmap en1a;
Bitmap en1b;
Bitmap en2a;
Bitmap en2b;
Bitmap en3a;
Bitmap en3b;
Bitmap en4a;
Bitmap en4b;

/**
 * Bullet frames handed to every Enemy at construction.
 */
Bitmap eBulletA;
Bitmap eBulletB;

Bitmap tap_move;
Bitmap tap_shoot;
/**
 * tapped_ex turns true once the tap hint has run one full fade, and nothing resets it, so the hint
 * is not shown again for this view. tappedTick counts the frames it has been shown.
 */
boolean tapped_ex;
float tappedTick;

Bitmap autoShootoff;
Bitmap autoShooton;
/**
 * Auto-fire toggle, flipped by fireClick; when true, the thread fires each shot as soon as it is
 * loaded.
 */
boolean auto;

/**
 * Running explosions, each drawn from the shared five-frame exp_anim list and dropped when its
 * draw reports it is done.
 */
private List<Explotion> exps;
private List<Bitmap> exp_anim;

gui gamegui;
/**
 * Screen state: 0 main menu, 1 credits, 2 high scores, 9 game over, 10 and 11 the two intro steps
 * before a new game, 12 level intro, 13 play, 14 pause. Values 12 and up count as in-game.
 */
int cMenu;
Scores scores;

/**
 * Base planet speed: 0.01 on menus, pushed below -20 in state 10, and 0.02 once a game starts.
 */
float p_speed;	// planets speed
private List<Star> stars;
/**
 * Star angle passed to Star.draw. It is 0 on menus, rises by 0.07 a tick to 1.57 in state 11, and
 * falls back by 0.07 a frame on menus. Below 0.76 new stars spawn at the right edge; otherwise
 * they spawn at the top.
 */
float starAngle;
Random rnd;

/**
 * Live enemies; a level ends when the thread finds this list empty during play.
 */
private List<Enemy> enemys;
/**
 * Index of the previous layout, which makeEnemys never draws twice in a row. It starts at 0, so
 * the first call cannot draw layout 0.
 */
int lRand;
/**
 * Player and enemy bullets together, told apart by isPlayers; the player's loaded, not yet fired
 * shot is in here too.
 */
private List<Bullet> bullets;
/**
 * Score popups added when a type 4 enemy dies.
 */
private List<Thousande> thous;
/**
 * Steering value passed to player.run. changeMouse clamps it to -1..1; keyTurn sets it as given.
 */
float turn;
Paint scoreP;
Paint thousP;
/**
 * Last touch point in display pixels; multiply by scaleX/scaleY before comparing it with logical
 * coordinates.
 */
float mx;
float my;

Tap tap;

/**
 * The menu track loops; game tracks do not, and the thread replaces a stopped one with a random
 * track.
 */
MediaPlayer mediaPlayer;

/**
 * Effect player with up to 10 streams; the int fields below are the load ids passed to play.
 */
private SoundPool sounds;
private int sEnExplosion;
private int sExplosion;
private int sShoot;
private int sClick;
private int sEnShoot;
private int sEnGo;

int level;
/**
 * Spare ships. A new game sets 2, and a death with 0 spare ends the game, so the third death ends
 * it. Each 10,000-point boundary crossed adds one.
 */
int lifes;
int score;
/**
 * Half-width of the square in which a fired player bullet hits an enemy; 11 gives a box about 22
 * px wide.
 */
static final int enSize=11;
/**
 * Steering in changeMouse and the tap indicator act only while drag is true. mx_tap/my_tap is the
 * reference point for both, in display pixels.
 */
boolean drag;
float mx_tap;
float my_tap;
/**
 * bReload is the share of the player sprite height that the loaded shot climbs per frame; bSpeed
 * is the upward speed it gets when fired. A new game or a lost life sets 0.04 and -8, and killing
 * a type 4 enemy raises them to 0.07 and -20.
 */
float bReload;
int bSpeed;

/**
 * Offset handed to Enemy.draw during the level intro. makeEnemys sets it to six enemy heights plus
 * 20 below zero, and state 12 raises it by 1.6 a tick up to 0.
 */
float enemySm;
/**
 * Sway phases, reset for each level; each unpaused in-game frame adds 0.01 to enemyturnX and 0.004
 * to enemyturnY.
 */
float enemyturnX;
float enemyturnY;
/**
 * Target ticks per second; 1000/30 in integer division gives a 33 ms frame budget.
 */
static final long FPS = 30; 

/**
 * Loads every bitmap and sound, fixes the logical size, builds the main menu, seeds ten stars,
 * starts the menu music and hooks the surface callbacks. Nothing is drawn until the surface exists
 * and a thread has been started.
 */
public GameView(Context context, SurfaceView surface) {
	super(context);
	this.context=context;
	
	this.surface=surface;


	   
	   drawPaint = new Paint();
	   starP = new Paint();
	   buttonValues = new ButtonValues();
	   
	   WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	   Display display = wm.getDefaultDisplay();
	   fullDwidth = display.getWidth();
	   fullDheight = display.getHeight();
	   
	   scaleX=1f; scaleY=1f;
	   
	   // Each axis is capped on its own. Example: 854x480 becomes 800x480 with scaleX ≈ 0.937 and
	   // scaleY 1, so the frame is stretched only horizontally when scaled back up.
	   if (fullDwidth>800)
	   {
		   dwidth=800;
		   scaleX=(float)dwidth/(float)fullDwidth;
	   }
	   else dwidth=fullDwidth;
	   if (fullDheight>480)
	   {
		   dheight=480;
		   scaleY=(float)dheight/(float)fullDheight;
	   }
	   else dheight=fullDheight;
	   
		  
	   Bitmap bp = BitmapFactory.decodeResource(getResources(), R.drawable.planet1);
	   big_planet = new Planet(this, bp, 100, 100);
	   
	   Bitmap mp = BitmapFactory.decodeResource(getResources(), R.drawable.planet2);
	   mid_planet = new Planet(this, mp, dwidth-200, dheight-200);
	   
	   Bitmap lp = BitmapFactory.decodeResource(getResources(), R.drawable.planet3);
	   low_planet = new Planet(this, lp, dwidth-400, 0);
	 
	   
	  
	   space = BitmapFactory.decodeResource(getResources(), R.drawable.space);
	   logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
	   
	   // The player starts at the origin; state 11 later moves it below the bottom edge with a
	   // target height.
	   player = new Player(0, 0,
			   BitmapFactory.decodeResource(getResources(), R.drawable.player1a),
			   BitmapFactory.decodeResource(getResources(), R.drawable.player1b));
	   fire=false;
	   en1a = BitmapFactory.decodeResource(getResources(), R.drawable.enemy1a);
	   en1b = BitmapFactory.decodeResource(getResources(), R.drawable.enemy1b);
	   en2a = BitmapFactory.decodeResource(getResources(), R.drawable.enemy2a);
	   en2b = BitmapFactory.decodeResource(getResources(), R.drawable.enemy2b);
	   en3a = BitmapFactory.decodeResource(getResources(), R.drawable.enemy3a);
	   en3b = BitmapFactory.decodeResource(getResources(), R.drawable.enemy3b);
	   en4a = BitmapFactory.decodeResource(getResources(), R.drawable.enemy4a);
	   en4b = BitmapFactory.decodeResource(getResources(), R.drawable.enemy4b);
	   eBulletA = BitmapFactory.decodeResource(getResources(), R.drawable.ebulleta);
	   eBulletB = BitmapFactory.decodeResource(getResources(), R.drawable.ebulletb);
	   
	   tap_move = BitmapFactory.decodeResource(getResources(), R.drawable.tap_to_move);
	   tap_shoot = BitmapFactory.decodeResource(getResources(), R.drawable.tap_to_shoot);
	   tapped_ex=false;
	   tappedTick=0;
	   
	   autoShootoff = BitmapFactory.decodeResource(getResources(), R.drawable.autoshoot);
	   autoShooton = BitmapFactory.decodeResource(getResources(), R.drawable.autoshooton);
	   auto=false;
	   
	   exps = new ArrayList<Explotion>();
	   exp_anim =  new ArrayList<Bitmap>();
	   // The explosion animation plays its frames in list order.
	   exp_anim.add(BitmapFactory.decodeResource(getResources(), R.drawable.exp1));
	   exp_anim.add(BitmapFactory.decodeResource(getResources(), R.drawable.exp2));
	   exp_anim.add(BitmapFactory.decodeResource(getResources(), R.drawable.exp3));
	   exp_anim.add(BitmapFactory.decodeResource(getResources(), R.drawable.exp4));
	   exp_anim.add(BitmapFactory.decodeResource(getResources(), R.drawable.exp5));
	   
	   


	   // game menu
	   gamegui = new gui();
	   // Small screens get smaller button text.
	   if (dheight<=240)
		   gamegui.getP().setTextSize(22);
	   makeButtons(1);
	   cMenu=0;
	   
	   // Scores gets the small-screen flag and loads its table before any draw uses it.
	   scores = new Scores(dheight<=240);
	   scores.init();
	   p_speed=0.01f;

	   starP.setARGB(255, 255, 255, 255);
	   stars = new ArrayList<Star>();

	   starAngle=0f;
	   // Seeded from the clock so layouts and star placement differ per run; this same generator
	   // is shared with every Enemy.
	   rnd = new Random(System.currentTimeMillis());

	   enemys=new ArrayList<Enemy>();
	   bullets=new ArrayList<Bullet>();
	   thous=new ArrayList<Thousande>();
	   turn=0.0f;
	   
	   scoreP = new Paint();
	   scoreP.setTextSize(30);
	   scoreP.setARGB(255, 254, 255, 219);
	   scoreP.setAntiAlias(true);
	   
	   thousP = new Paint();
	   thousP.setTextSize(20);
	   thousP.setAntiAlias(true);
	   thousP.setTextAlign(Align.CENTER);
	   
	   mx=my=0;
	   tap=new Tap(context);
	   
	   // Menu music starts at construction and loops.
	   mediaPlayer=MediaPlayer.create(context,R.raw.space2);
	   mediaPlayer.setLooping(true);
	   mediaPlayer.start();
	   
	   // Effects play on the music stream type, so the media volume controls them as well.
	   sounds=new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	   sEnExplosion=sounds.load(context, R.raw.exp2, 1);
	   sExplosion=sounds.load(context, R.raw.exp4, 1);
	   sShoot=sounds.load(context, R.raw.shot, 1);
	   sClick=sounds.load(context, R.raw.click, 1);
	   sEnShoot=sounds.load(context, R.raw.shot2, 1);
	   sEnGo=sounds.load(context, R.raw.go, 1);
	   
	   // Ten stars at random positions, each with a random third argument between 10 and 70, so
	   // the menu is not empty on the first frame.
	   for (int i=0;i<10;i++)
	   stars.add(new Star(rnd.nextInt(dwidth),rnd.nextInt(dheight),10+(rnd.nextFloat()*60),starP));
	   
	   mThread = new GameThread();
	
	   // The thread lives only while the surface does: it is started in surfaceCreated and stopped
	   // in surfaceDestroyed.
	   surface.getHolder().addCallback(new SurfaceHolder.Callback() {

	   	public void surfaceDestroyed(SurfaceHolder holder) {
	   		// setRunning(false) lets the loop exit after its current frame. join is retried after
	   		// each interrupt, so this callback returns only once the thread has finished and draws
	   		// no more.
	   		boolean retry = true;
	   		mThread.setRunning(false);
	   		while (retry) {
	   			try {
	   				mThread.join();
	   				retry = false;
	   			} catch (InterruptedException e) {
	   			}
	   		}
	   	}
	   	// Size changes are ignored; layout stays fixed from the display size read in the
	   	// constructor.
	   	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	   	public void surfaceCreated(SurfaceHolder holder) {

	   		// The draw thread starts only once there is a surface to lock. A thread runs only
	   		// once, so each new surface gets a new one.
	   		mThread = new GameThread();
	   		mThread.setRunning(true);
	   		mThread.start();		
	   	}
	   });	

}

/**
 * Draws a single frame at once on the given surface and returns the current state. It spins until
 * the holder stops creating, and returns without drawing if no canvas is available. The given
 * surface and context replace the stored ones, which later frames and music creation then use.
 */
public int restart(SurfaceView inSurf, Context inCont) 
{
	this.surface=inSurf;
	this.context=inCont;
	
	while (inSurf.getHolder().isCreating()){}
	Canvas canvas = inSurf.getHolder().lockCanvas();

	if (canvas!=null)
	synchronized (inSurf.getHolder()) {
		// Same scaling as the thread: the logical canvas is stretched to the full display only
		// when a cap applied.
		if ((dwidth!=fullDwidth)||(dheight!=fullDheight))
			canvas.scale((float)fullDwidth/(float)dwidth,(float)fullDheight/(float)dheight);	
		cOnDraw(canvas);
	}
	else return cMenu;

	if (canvas != null) {
	inSurf.getHolder().unlockCanvasAndPost(canvas);}

	return cMenu;
}


/**
 * Rebuilds the buttons for menu 1 (main), 2 (credits and high scores), 3 (game over) or 4 (pause);
 * any other value, such as 10 at game start, leaves the set empty. Each case has three variants by
 * height band.
 */
private void makeButtons(int whatMenu)
{
	gamegui.clear();
	switch (whatMenu)
	{
		case 1:	// Main Menu
			if (dheight>240)
			{	
			   if (dheight>320)	
			   {
				   gamegui.addButton(dwidth/2, 90, 400, 45, "Start game", buttonValues.b_new_game);
				   gamegui.addButton(dwidth/2, 145, 400, 45, "High scores", buttonValues.b_high_score);
				   gamegui.addButton(dwidth/2, 200, 400, 45, "Credits", buttonValues.b_credits);
				   gamegui.addButton(dwidth/2, 255, 400, 45, "Rate this App", buttonValues.b_rate);
				   gamegui.addButton(dwidth/2, 310, 400, 45, "Quit", buttonValues.b_quit);				   
			   }
			   else
			   {
				   gamegui.addButton(dwidth/2, 72, 380, 32, "Start game", buttonValues.b_new_game);
				   gamegui.addButton(dwidth/2, 112, 380, 32, "High scores", buttonValues.b_high_score);
				   gamegui.addButton(dwidth/2, 152, 380, 32, "Credits", buttonValues.b_credits);
				   gamegui.addButton(dwidth/2, 192, 380, 32, "Rate this App", buttonValues.b_rate);
				   gamegui.addButton(dwidth/2, 232, 380, 32, "Quit", buttonValues.b_quit);
			   }
			}
			else
			{
				gamegui.addButton(dwidth/2, 55, 300, 22, "Start game", buttonValues.b_new_game);
				gamegui.addButton(dwidth/2, 82, 300, 22, "High scores", buttonValues.b_high_score);
				gamegui.addButton(dwidth/2, 109, 300, 22, "Credits", buttonValues.b_credits);
				gamegui.addButton(dwidth/2, 136, 300, 22, "Rate this App", buttonValues.b_rate);
				gamegui.addButton(dwidth/2, 163, 300, 22, "Quit", buttonValues.b_quit);				
			}
		break;
		
		case 2:	// Credits and high scores
			if (dheight>240)
			{	
			   if (dheight>320)
			   gamegui.addButton(dwidth/2, 280, 400, 50, "Main menu", buttonValues.b_main_menu);	
			   else 
				   gamegui.addButton(dwidth/2, 275, 400, 36, "Main menu", buttonValues.b_main_menu);	
			}
			else
			gamegui.addButton(dwidth/2, 210, 300, 24, "Main menu", buttonValues.b_main_menu);
		break;
			
		case 3:   // Game over
			if (dheight>240)
				{
				if (dheight>320)
					gamegui.addButton(dwidth/2, 350, 400, 50, "Main menu", buttonValues.b_main_menu);
				else 
					gamegui.addButton(dwidth/2, 275, 400, 36, "Main menu", buttonValues.b_main_menu);
				}
				else
				gamegui.addButton(dwidth/2, 210, 300, 24, "Main menu", buttonValues.b_main_menu);
		break;
		
		case 4:   // Pause
			if (dheight>240)
			{
				if (dheight>320)
				{
					gamegui.addButton(dwidth/2, 200, 400, 50, "Resume", buttonValues.b_resume);
					gamegui.addButton(dwidth/2, 280, 400, 50, "Main menu", buttonValues.b_menu_from_game);
				}
				else 
				{
					gamegui.addButton(dwidth/2, 145, 400, 36, "Resume", buttonValues.b_resume);
					gamegui.addButton(dwidth/2, 210, 400, 36, "Main menu", buttonValues.b_menu_from_game);
				}			
			}
			else
			{
				gamegui.addButton(dwidth/2, 100, 300, 30, "Resume", buttonValues.b_resume);
				gamegui.addButton(dwidth/2, 140, 300, 30, "Main menu", buttonValues.b_menu_from_game);				
			}
		break;	
	}
	
    // Clears the stored touch, so the next click or draw before a new touch tests (0,0) rather
    // than the point that opened this menu.
    mx=my=0;		
}

/**
 * Fills enemys with one of eight layouts chosen at random, skipping the previous one and any not
 * allowed at the current level. Each enemy sits on a grid: column i at dwidth/2 + (w+2)*i - w/2
 * and row j at (h-2)*j - smy, with w and h from en1a. Example, 30x30 sprite on an 800-wide tall
 * screen: i=0 gives x 385, i=1 gives 417, and row 3 gives y 84.
 */
private void makeEnemys()
{
	int rand;
	// Start of the intro offset: a 30 px sprite gives -200, which state 12 closes at 1.6 a tick in
	// 125 ticks, about four seconds at 30 fps.
	enemySm=-en1a.getHeight()*6-20;

	// Draws again until a branch accepts the draw; continue at the bottom loops back here, and
	// break leaves.
	while (true)
	{
	    while (lRand==(rand=rnd.nextInt(10)));	// avoid same configuration
	
	// Lift applied to every row: 0 above 320 px height, h-5 for 241 to 320, and h-15 for 240 or
	// less. For a 30 px sprite, row 3 then sits at 84, 59 or 69.
	int smy=0;
	if (dheight>240)
	{
	if (dheight<=320)
		smy=en1a.getHeight()-5;
	}
	else smy=en1a.getHeight()-15;
	
	if ((rand==0)&&(level>=2))	// rows widening downwards
	{
		// Rows 2 to 6 widen from 6 to 10 columns, and stronger types replace weaker ones as the
		// level passes 4, 7 and 10.
		for (int i=-2;i<=3;i++)
		if (level<4)
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*2 - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*2 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		for (int i=-3;i<=4;i++)
		if (level<7)
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*3 - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*3 - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		for (int i=-4;i<=5;i++)
			if (level<7)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*4 - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*4 - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		for (int i=-4;i<=5;i++)
			if (level<10)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*5 - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else   enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*5 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		// Row 6 leaves out the two middle columns 0 and 1, giving 8 enemies.
		for (int i=-4;i<=5;i++)
		if ((i!=0)&&(i!=1))
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*6 - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		// From level 5 on, a row of six type 3 enemies sits on top at row 1.
		if (level>4)
			for (int i=-2;i<=3;i++)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*1 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
	}
	else if ((rand==1)&&(level>=3))	// three 3x3 blocks with a row above them
	{
		// Left, middle and right 3x3 blocks over rows 3 to 5, at columns -4..-2, 0..2 and 4..6,
		// with types set by level. Row 2 above them then takes three type 4 and six type 3, for 36
		// enemies in all.
		for (int i=-4;i<=-2;i++)
		for (int j=3;j<=5;j++)
		if (level<10)
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*j - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*j - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		for (int i=0;i<=2;i++)
		for (int j=3;j<=5;j++)
			if (level<4)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*j - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*j - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		for (int i=4;i<=6;i++)
			for (int j=3;j<=5;j++)
				if (level<8)
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*j - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
				else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*j - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-3)-en2a.getWidth()/2,
					(en1a.getHeight()-2)*2 - smy,en4a,en4b,4,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*1)-en2a.getWidth()/2,
					(en1a.getHeight()-2)*2 - smy,en4a,en4b,4,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*5)-en2a.getWidth()/2,
					(en1a.getHeight()-2)*2 - smy,en4a,en4b,4,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-4)-en2a.getWidth()/2,
					(en1a.getHeight()-2)*2 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*0)-en2a.getWidth()/2,
					(en1a.getHeight()-2)*2 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*4)-en2a.getWidth()/2,
					(en1a.getHeight()-2)*2 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			
			if (level>=3)
			{
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-2)-en2a.getWidth()/2,
					(en1a.getHeight()-2)*2 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*2)-en2a.getWidth()/2,
					(en1a.getHeight()-2)*2 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*6)-en2a.getWidth()/2,
					(en1a.getHeight()-2)*2 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
			}
	}
	else if ((rand==2)||(level==1))	// basic layout, always used on level 1
	{
		// 40 enemies: rows 3 to 6 hold 6, 8, 10 and 8, plus pairs in row 2, at the ends of row 4
		// and in row 7. At level 1 that is 34 of type 1, 4 of type 2 and 2 of type 4.
		for (int i=-2;i<=3;i++)
		if (level<4)
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*3 - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds, sEnShoot, sEnGo));
		else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*3 - smy,en3a,en3b,3,rnd,player,bullets,eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		for (int i=-3;i<=4;i++)
			if (level<2)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*4 - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*4 - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		for (int i=-4;i<=5;i++)
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*5 - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		for (int i=-3;i<=4;i++)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*6 - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-1)-en2a.getWidth()/2,
				(en1a.getHeight()-2)*2 - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*2)-en2a.getWidth()/2,
				(en1a.getHeight()-2)*2 - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-2)-en2a.getWidth()/2,
				(en1a.getHeight()-2)*2 - smy,en4a,en4b,4,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*3)-en2a.getWidth()/2,
				(en1a.getHeight()-2)*2 - smy,en4a,en4b,4,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-4)-en2a.getWidth()/2,
				(en1a.getHeight()-2)*4 - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*5)-en2a.getWidth()/2,
				(en1a.getHeight()-2)*4 - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-2)-en2a.getWidth()/2,
				(en1a.getHeight()-2)*7 - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*3)-en2a.getWidth()/2,
				(en1a.getHeight()-2)*7 - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
	}
	else if ((rand==3)&&(level>1))	// staggered rows
	{
		// Seven-wide rows 2 to 7 alternate between columns -4..2 and -1..5, so each row is shifted
		// three columns from the one above. Rows 2 and 3 each have a 1 in 5 chance of a type 4 in
		// the free end slot, and some end slots gain a type 3 at higher levels.
		for (int i=-4;i<=2;i++)
		if (level<5)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*2 - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
		else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*2 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
		if (rnd.nextInt(5)==1)
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*3)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*2 - smy,en4a,en4b,4,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
		
		for (int i=-1;i<=5;i++)
			if (level<7)
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*3 - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*3 - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		if (rnd.nextInt(5)==1)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-2)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*3 - smy,en4a,en4b,4,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
		
		for (int i=-4;i<=2;i++)
			if (level<6)
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*4 - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*4 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		if (level>4)
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*3)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*4 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		for (int i=-1;i<=5;i++)
			if (level<4)
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*5 - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*5 - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		if (level>4)
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-2)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*5 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
		
		for (int i=-4;i<=2;i++)
			if (level<10)
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*6 - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*6 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		if (level>7)
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*3)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*6 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
		
		for (int i=-1;i<=5;i++)
			if (level<8)
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*7 - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*7 - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
	
		if (level>7)
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-2)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*6 - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
		
	}
	else if ((rand==4)&&(level>1))	// five columns
	{
		// Five columns, six deep, over rows 2 to 7 at columns -3, -1, centre, 2 and 4, for 30
		// enemies. Above level 6, two type 4 cap the outer columns at row 1.
		if (level>6)
		{
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-3)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*1 - smy,en4a,en4b,4,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
		
		enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*4)-en1a.getWidth()/2,
				(en1a.getHeight()-2)*1 - smy,en4a,en4b,4,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
		}
		
		for (int i=2;i<=7;i++)
			if (level<7)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-3)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-3)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		for (int i=2;i<=7;i++)
			if (level<6)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-1)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-1)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		// The centre column sits at dwidth/2 itself, without the half-sprite shift the other
		// columns use.
		for (int i=2;i<=7;i++)
			if (level<4)
			enemys.add(new Enemy(dwidth/2,
					(en1a.getHeight()-2)*i - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else if (level<8)
				enemys.add(new Enemy(dwidth/2,
						(en1a.getHeight()-2)*i - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
				else
				enemys.add(new Enemy(dwidth/2,
						(en1a.getHeight()-2)*i - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		for (int i=2;i<=7;i++)
			if (level<6)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*2)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*2)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		for (int i=2;i<=7;i++)
			if (level<9)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*4)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*4)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
	}
	else if ((rand==5)&&(level>=3))	// full block of random enemy types
	{
		// A 12x5 block of 60 enemies, each typed at random. At levels 3 to 5 the chained draws
		// give type 4 10%, type 3 0.9/9 = 10%, type 2 0.8/4 = 20% and type 1 60%. Levels 6 to 9
		// give 10, 18, 36 and 36%, and level 10 and up give 12.5, 43.75, 21.875 and 21.875%.
		for (int i=-5;i<=6;i++)
		for (int j=2;j<=6;j++)
			if (level<6)
			{
				if (rnd.nextInt(10)==1)
				{
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*j - smy,en4a,en4b,4,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
				}
			else	if (rnd.nextInt(9)==1)
					enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
							(en1a.getHeight()-2)*j - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
				else if (rnd.nextInt(4)==1)
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*j - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
				else 
					enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
							(en1a.getHeight()-2)*j - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
	
			}
			else if (level<10)
			{
				if (rnd.nextInt(10)==1)
				{
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*j - smy,en4a,en4b,4,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
				}
			else	if (rnd.nextInt(5)==1)
					enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
							(en1a.getHeight()-2)*j - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
				else if (rnd.nextInt(2)==1)
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*j - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
				else 
					enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
							(en1a.getHeight()-2)*j - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
			}
			else
			{
				if (rnd.nextInt(8)==1)
					{
					enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
							(en1a.getHeight()-2)*j - smy,en4a,en4b,4,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
					}
				else	if (rnd.nextInt(2)==1)
						enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
								(en1a.getHeight()-2)*j - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
					else if (rnd.nextInt(2)==1)
					enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
							(en1a.getHeight()-2)*j - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
					else 
						enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
								(en1a.getHeight()-2)*j - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			
			}	
		
	}
	else if ((rand==6)||(level>6))	// two full rows on top of five columns
	{
		// This branch is tested before layout 7 and accepts any draw above level 6, so from level
		// 7 on, draws 6, 7, 8 and 9 all land here. It builds two full rows of 12 type 3 enemies
		// over five columns of five, for 49 enemies.
		for (int i=-5;i<=6;i++)
		for (int j=1;j<=2;j++)
		{
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*j - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		}
		for (int i=3;i<=7;i++)
			if (level<7)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-4)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-4)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		for (int i=3;i<=7;i++)
			if (level<6)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-2)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*-2)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		for (int i=3;i<=7;i++)
			if (level<4)
			enemys.add(new Enemy(dwidth/2,
					(en1a.getHeight()-2)*i - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else if (level<8)
			enemys.add(new Enemy(dwidth/2,
					(en1a.getHeight()-2)*i - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else enemys.add(new Enemy(dwidth/2,
					(en1a.getHeight()-2)*i - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		for (int i=3;i<=7;i++)
			if (level<6)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*2)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*2)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		
		for (int i=3;i<=7;i++)
			if (level<9)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*4)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*4)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*i - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));	
	}
	else if ((rand==7)&&(level>1))	// inverted pyramid of random enemy types
	{
		// Inverted pyramid of 42: row j runs from column j-6 to 7-j, so rows 1 to 6 hold 12, 10,
		// 8, 6, 4 and 2. Types use the same odds as the full block, and only levels 2 to 6 reach
		// this branch.
		for (int j=1;j<=6;j++)
		for (int i=j-6;i<=7-j;i++)
		if (level<6)
		{
			if (rnd.nextInt(10)==1)
			{
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*j - smy,en4a,en4b,4,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			}
		else	if (rnd.nextInt(9)==1)
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*j - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else if (rnd.nextInt(4)==1)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*j - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else 
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*j - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));

		}
		else if (level<10)
		{
			if (rnd.nextInt(10)==1)
			{
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*j - smy,en4a,en4b,4,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			}
		else	if (rnd.nextInt(5)==1)
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*j - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else if (rnd.nextInt(2)==1)
			enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
					(en1a.getHeight()-2)*j - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
			else 
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*j - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
	
		}
		else
		{
			if (rnd.nextInt(8)==1)
				{
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*j - smy,en4a,en4b,4,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
				}
			else	if (rnd.nextInt(2)==1)
					enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
							(en1a.getHeight()-2)*j - smy,en3a,en3b,3,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
				else if (rnd.nextInt(2)==1)
				enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
						(en1a.getHeight()-2)*j - smy,en2a,en2b,2,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
				else 
					enemys.add(new Enemy(dwidth/2+((en1a.getWidth()+2)*i)-en1a.getWidth()/2,
							(en1a.getHeight()-2)*j - smy,en1a,en1b,1,rnd,player,bullets, eBulletA, eBulletB, sounds,sEnShoot, sEnGo));
		
		}
	}
	else continue;	// layout not available at this level, pick another one
	// Reaching here means a branch built a layout; draws that every branch rejected went back to
	// the top through continue.
	break;
	}
	// Remembered so the next level's draw differs.
	lRand=rand;
}	

/**
 * Stores the touch point and, in the level intro or in play, steers while the touch is on the left
 * half of the logical screen.
 */
public void changeMouse(float x, float y)
{
	   mx=x;
	   my=y;
	   if ((cMenu>=12)&&(cMenu<14)&&(mx*scaleX<(dwidth/2))&&(drag))
	   {
	  	// turn = (mx - mx_tap)/30 in display pixels: 15 px right of the tap point gives 0.5, and
	  	// 45 px gives 1.5, which is clamped to 1.
	  	turn=(mx_tap-mx)/-30f;
	  	if (turn>1.0f)turn=1.0f;
	  	if (turn<-1.0f)turn=-1.0f;
	   }
}

/**
 * Toggles auto-fire when the touch lies in the bottom-left 160x40 logical strip, where the switch
 * image is drawn; the test runs in any state.
 */
public void fireClick()
{
	if ((mx*scaleX<160)&&(my*scaleY>dheight-40)&&(my*scaleY<dheight))
	auto=!auto;
}

/**
 * Handles a button tap. It returns 0 for no change, or 1 or 2 to ask the caller to remove or
 * bring back the ad banner, and the click sound plays only for 0. Credits and high scores remove
 * it only below 480 px height.
 */
public int click()
{
	
	int bannerChange=0;
	// gamegui.click finds the button under the logical touch point; b_nothing means no button was
	// hit.
	int id=gamegui.click(mx*scaleX, my*scaleY);
	
	// Quit ends the whole process at once.
	if (id==buttonValues.b_quit) System.exit(0);	// Quit
	if (id==buttonValues.b_main_menu)	// back to Main Menu
	{
		cMenu=0;
		makeButtons(1);
		bannerChange=2;
	}
	else if (id==buttonValues.b_credits)	// Credits
	{
		makeButtons(2);
		cMenu=1;
		if (dheight<480) bannerChange=1;
	} 
	else if (id==buttonValues.b_new_game)	// Start game
	{
		// makeButtons(10) matches no case and just clears the buttons; from here the thread drives
		// the intro through state 10.
		makeButtons(10);
		cMenu=10;
		
		bannerChange=1;
	}
	else if (id==buttonValues.b_high_score)	// High scores
	{
		makeButtons(2);
		cMenu=2;
		if (dheight<480) bannerChange=1;
	}
	else if ((id==buttonValues.b_resume)&&(cMenu==14))	// Resume
	{
		gamegui.clear();
		cMenu=13;
		bannerChange=1;
	}
	else if (id==buttonValues.b_minimize)	// go to the home screen
	{
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(startMain);
	}
	else if (id==buttonValues.b_rate)	// Rate this App
	{
		// Opens the market details URI with ACTION_VIEW; the click sound still plays because the
		// banner value stays 0.
		Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse ("market://details?id=com.Rowan_Vale.Grey_Palaxian"));
		context.startActivity(intent);
	}
	else if (id==buttonValues.b_menu_from_game)	// leave the running game
	{
		// Leaving a running game drops all enemies and bullets, restarts the menu music and puts
		// the planets back where the constructor placed them. It holds the surface's lock, which
		// the game thread holds while it walks the lists and polls the music.
		synchronized (surface.getHolder()) {
		cMenu=0;
		makeButtons(1);
		enemys.clear();
		bullets.clear();
		// Clearing both flags makes play load a fresh shot next time, since the old one left with
		// bullets.clear().
		player.bullet=player.readyFire=false;
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer=MediaPlayer.create(context,R.raw.space2);
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
		big_planet.x=100;
		big_planet.y=100;
		mid_planet.x=dwidth-200;
		mid_planet.y=dheight-200;
		low_planet.x=dwidth-400;
		low_planet.y=0;
		}
	}
	
	// the click sound is only played when the banner stays as it is
	if ((id!=buttonValues.b_nothing)&&(bannerChange==0))
		sounds.play(sClick, 1.0f, 1.0f, 0, 0, 1f);
	return bannerChange;
}

/**
 * Sets steering straight from a key value, without the -1..1 clamp that changeMouse applies.
 */
public void keyTurn(int key)
{
	turn=key;
}

public void fire(boolean stat)
{
	fire=stat;
}

/**
 * Back toggles pause. Play goes to 14 with the pause buttons and returns 2, and pause goes back to
 * 13 and returns 1. Any other state returns 0 and changes nothing; the return values mean the same
 * as in click.
 */
public int back()
{
	int bannerChange=0;
	if (cMenu==13)
	{
		cMenu=14;	// pause
		makeButtons(4);
		bannerChange=2;
	}
	else if (cMenu==14)
	{
		gamegui.clear();
		cMenu=13;
		bannerChange=1;
	}
	return bannerChange;
}

/**
 * Draws one frame and also advances per-frame motion: enemy sway, hits and scoring, the loaded
 * shot, the tap-hint fade and the game-over easing, so game speed follows the frame rate. Layers
 * go background, planets, stars, menu panels, game objects, HUD, overlays, then buttons last.
 */
protected void cOnDraw(Canvas canvas) {

	canvas.drawColor(Color.BLACK);
	canvas.drawBitmap(space, 0 , 0, null);
	
	// Menus pass the speed in the first planet slot, scaled 1, 2 and 5 from low to big planet. The
	// game passes it in the second slot, scaled 1, 2 and 3 from big to low, and pause passes zeros
	// so the planets stand still.
	if (cMenu<11)
	{	
		low_planet.draw(canvas, p_speed, 0);
		mid_planet.draw(canvas, p_speed*2, 0);
		big_planet.draw(canvas, p_speed*5, 0);
	}
	else if (cMenu==14)
	{
		big_planet.draw(canvas,0,0);
		mid_planet.draw(canvas,0,0);
		low_planet.draw(canvas,0,0);
	}
	else
	{
		big_planet.draw(canvas,0,p_speed);
		mid_planet.draw(canvas,0,p_speed*2);
		low_planet.draw(canvas,0,p_speed*3);
	}
	
	// Stars are frozen in pause: not drawn here and not spawned by the thread. A star whose draw
	// returns true is removed.
	if (cMenu!=14)
	for (Iterator<Star> j = stars.iterator(); j.hasNext();)
	{
		Star s = j.next(); 
		if (s.draw(canvas,starAngle)) j.remove(); 
	}
	
	// States below 10 show the logo, except game over, which draws its own on tall screens. They
	// also ease starAngle back to 0 by 0.07 a frame, so after a game the stars return to their
	// menu value.
	if (cMenu<10)
	{
		if (cMenu<9)
		if (dheight>240)
		canvas.drawBitmap(logo, (dwidth/2)-(logo.getWidth()/2), 5, null);
		else 	canvas.drawBitmap(logo, (dwidth/2)-(logo.getWidth()/2), 0, null);
		
		if (starAngle>0) starAngle-=0.07f; else starAngle=0.0f;
	}
	
	// Credits and high scores share a translucent box with a border; its size follows the height
	// band.
	if ((cMenu==1)||(cMenu==2))
	{
		Paint gp = gamegui.getP();
		drawPaint.setARGB(150, 0, 0, 0);
		if (dheight>320)
		{
		canvas.drawRect(100, 60, dwidth-100, 270, drawPaint);
		canvas.drawLine(100, 60, dwidth-100, 60, gp);
		canvas.drawLine(100, 270, dwidth-100, 270, gp);
		canvas.drawLine(100, 60, 100, 270, gp);
		canvas.drawLine(dwidth-100, 60, dwidth-100, 270, gp);
		}
		else if (dheight>240)
			{
				canvas.drawRect(40, 60, dwidth-40, 270, drawPaint);
				canvas.drawLine(40, 60, dwidth-40, 60, gp);
				canvas.drawLine(40, 270, dwidth-40, 270, gp);
				canvas.drawLine(40, 60, 40, 270, gp);
				canvas.drawLine(dwidth-40, 60, dwidth-40, 270, gp);
			}
		else
		{
			canvas.drawRect(10, 50, dwidth-10, 200, drawPaint);
			canvas.drawLine(10, 50, dwidth-10, 50, gp);
			canvas.drawLine(10, 200, dwidth-10, 200, gp);
			canvas.drawLine(10, 50, 10, 200, gp);
			canvas.drawLine(dwidth-10, 50, dwidth-10, 200, gp);
		}
	}
	
	if (cMenu==1)
	{
		Paint gp = gamegui.getP();
		if (dheight>320)
		{
			canvas.drawText("Source code by Rowan Vale",dwidth/2,120,gp);
			canvas.drawText("All draws by Rowan Vale",dwidth/2,180,gp);
			canvas.drawText("Music by Rowan Vale",dwidth/2,240,gp);
		}
		else if (dheight>240)
		{
			canvas.drawText("Source code by Rowan Vale",dwidth/2,140,gp);
			canvas.drawText("All draws by Rowan Vale",dwidth/2,180,gp);
			canvas.drawText("Music by Rowan Vale",dwidth/2,220,gp);
		}
		else
		{
			canvas.drawText("Source code by Rowan Vale",dwidth/2,90,gp);
			canvas.drawText("All draws by Rowan Vale",dwidth/2,125,gp);
			canvas.drawText("Music by Rowan Vale",dwidth/2,160,gp);
		}
	}
	
	if (cMenu==2)
	if (dheight>240)
		scores.draw(canvas, dwidth/2,80,false);
	else scores.draw(canvas, dwidth/2,65,false);
	
	// In-game states 12 to 14. The inner block moves, hits and draws enemies, bullets, explosions
	// and popups only when not paused, and the player is drawn only then too; pause shows the
	// planets, HUD and buttons.
	if (cMenu>=12)
	{
		// Enemy
		if (cMenu<14)
		{
		// Both sway steps follow cos(enemyturnX), and each enemy's absx and absy add them every
		// frame, so positions trace a sine. With the tall-screen factors, the swing is about
		// 2/0.01 = 200 px sideways and about 45 px up and down, over a cycle of 2π/0.01 ≈ 628
		// frames, about 21 s.
		enemyturnX+=0.01;
		enemyturnY+=0.004;
		float addVal1,addVal2;
		if (dheight>320)
			{
			addVal1=(float)Math.cos(enemyturnX)*2f;
			addVal2=(float)Math.cos(enemyturnX)/2.2f;
			}
		else if (dheight>240)
		{
			addVal1=(float)Math.cos(enemyturnX)*1.8f;
			addVal2=(float)Math.cos(enemyturnX)/3.2f;
		}
			else
		{
			addVal1=(float)Math.cos(enemyturnX)*1.1f;
			addVal2=(float)Math.cos(enemyturnX)/4f;
		}
		for (ListIterator<Enemy> e = enemys.listIterator(); e.hasNext();)
		{
		Enemy en = e.next();
			en.absx+=addVal1;
			en.absy+=addVal2;
			// Body contact within a 60 px square around the enemy destroys both at once, but only
			// when unkilling is 0 and the player is not already killed.
			if ((player.unkilling==0)&&(!player.killed)&&
				(player.x<en.x+30)&&(player.x>en.x-30)&&(player.y<en.y+30)&&(player.y>en.y-30))
			{
				exps.add(new Explotion(en.x, en.y, exp_anim));
				exps.add(new Explotion(player.x, player.y, exp_anim));
				player.kill();
				sounds.play(sExplosion, 1f, 1f, 0, 0, 1f);
				e.remove();
			}
			else en.draw(canvas,enemySm,(cMenu==13), enemys.size(), level);
		}
		// drawPaint is set to opaque white with stroke 2 before the bullet pass, since earlier
		// steps of this frame may have left it black at alpha 150.
		drawPaint.setARGB(255, 255, 255, 255);
		drawPaint.setStrokeWidth(2);
		// Bullets
		for (Iterator<Bullet> bull = bullets.iterator(); bull.hasNext();)
		{
			Bullet bl = bull.next();

			// Bullets are dropped 20 px past the sides or bottom, or 100 px above the top.
			if ((bl.x<-20)||(bl.x>dwidth+20)||(bl.y<-100)||(bl.y>dheight+20))
				{
				bull.remove();
				}
			else
			{
			
			// A fired shot always draws. The loaded one on the ship hides while the player is
			// killed and otherwise shows only while unkilling/10 is even: at 0-9 it shows, at
			// 10-19 it is hidden.
			if (((!player.killed)&&(player.unkilling/10)%2==0)||(bl.shoot))
			bl.draw(canvas);
			
			// Enemy shots hit within an 11 px box around the player, and only once they have been
			// fired.
			if ((!bl.isPlayers)&&(!player.killed)&&
				(player.unkilling==0)&&(bl.shoot)&&
				(bl.x<player.x+11)&&(bl.x>player.x-11)&&
				(bl.y<player.y+11)&&(bl.y>player.y-11))
			{
				exps.add(new Explotion(player.x, player.y, exp_anim));
				player.kill();
				bull.remove();
				sounds.play(sExplosion, 1f, 1f, 0, 0, 1f);
			}
			else 
			{
				for (ListIterator<Enemy> e = enemys.listIterator(); e.hasNext();)
				{
					Enemy en = e.next();
					// Only fired player shots count, so the loaded shot resting on the ship cannot
					// destroy an enemy it overlaps.
					if ((bl.isPlayers)&&(bl.shoot)&&
						(bl.x<en.x+enSize)&&(bl.x>en.x-enSize)&&
						(bl.y<en.y+enSize)&&(bl.y>en.y-enSize))
					{
						exps.add(new Explotion(en.x, en.y, exp_anim));						
						// t is the 10,000-point band before this kill: e.g. 9,950 plus 100 moves
						// to band 1 and grants a life.
						int t=score/10000;
						if (en.type==1) score+=100;
						if (en.type==2) score+=150;
						if (en.type==3) score+=200;
						if (en.type==4) 
							{score+=1000;
							thous.add(new Thousande(en.x, en.y,thousP));
							}
						if (t!=(score/10000)) lifes++;
						// A type 4 kill upgrades shots to speed -20 and reload 0.07 until the next
						// lost life.
						if (en.type==4){ bSpeed=-20; bReload=0.07f;}
						// Type 3 takes two hits: the first turns it into type 1 with type 1 frames
						// instead of removing it.
						if (en.type==3){ en.type=1; en.bmp1=en1a; en.bmp2=en1b; }  
						else e.remove();
						bull.remove();
						sounds.play(sEnExplosion, 1f, 1f, 0, 0, 1f);
						// One bullet hits at most one enemy; stopping here also keeps
						// bull.remove() from running twice for the same bullet.
						break;
					}
				}
			}
			}
			
		}
		// Explosions and popups advance once per frame and are dropped when their draw returns
		// false.
		for (Iterator<Explotion> i = exps.iterator(); i.hasNext();)
		{
			Explotion exp = i.next(); 
			if (!exp.draw(canvas)) i.remove(); 
		}
		for (Iterator<Thousande> t = thous.iterator(); t.hasNext();)
		{
			Thousande th = t.next(); 
			if (!th.draw(canvas)) t.remove(); 
		}
		}
		
		//Player
		drawPaint.setARGB(255, 255, 255, 255);
		drawPaint.setStrokeWidth(2);
		
		// player.draw returning true ends a death. With no spare ships left, this turns into game
		// over; otherwise one spare is spent. Shot power goes back to -8 and 0.04 in both cases.
		if (cMenu<14)
		if (player.draw(canvas))
			{

			// Game over: lists cleared, game-over buttons shown, menu music back, and the score
			// handed to the table.
			if (lifes==0)
			{
				cMenu=9;
				enemys.clear();
				bullets.clear();
				player.bullet=player.readyFire=false;
				
				makeButtons(3);
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer=MediaPlayer.create(context,R.raw.space2);
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
				scores.addPlayer(score);
			}
			bSpeed=-8;
			bReload=0.04f;
			lifes--;
			}
		
		// auto switch
		if (dheight>320)
		{
			// The auto switch sits 34 px above the bottom on tall screens and 24 px otherwise,
			// inside the strip that fireClick tests.
			if (auto) canvas.drawBitmap(autoShooton,20,dheight-34,null);
			else canvas.drawBitmap(autoShootoff,20,dheight-34,null);
		}
		else 
			{
			if (auto) canvas.drawBitmap(autoShooton,20,dheight-24,null);
			else canvas.drawBitmap(autoShootoff,20,dheight-24,null);
			}
		
		// Tap indicator
		if ((drag)&&(cMenu<14)) tap.draw(canvas,mx_tap*scaleX,my_tap*scaleY);
		
		// Score
		canvas.drawText("Score "+Integer.toString(score),dwidth-190,25,scoreP);

		// scoreP is shared by all text here, so alignment and size are set before each use and
		// restored after. The level label is skipped at 240 px height or less.
		scoreP.setTextAlign(Align.CENTER);
		
		if (dheight>240)
		if (dheight>320)
		canvas.drawText("Level "+Integer.toString(level),dwidth/2,25,scoreP);
		else canvas.drawText("Level "+Integer.toString(level),(dwidth/2)-50,25,scoreP);
		
		scoreP.setTextAlign(Align.LEFT);
		// Lifes
		if (lifes<5)
		{
		// Up to four spare ships are drawn as icons; five or more are shown as one icon and a
		// count.
		for (int sc=0;sc<lifes;sc++)
			canvas.drawBitmap(player.bmp1,5+((player.bmp1.getWidth()+5)*sc),5,null);
		}
		else 
		{
			canvas.drawBitmap(player.bmp1,5,5,null);
			canvas.drawText("X "+Integer.toString(lifes),40,25,scoreP);
		}
	}
	
	if (cMenu==12)
	{

		scoreP.setTextAlign(Align.CENTER);
		scoreP.setTextSize(50);
		canvas.drawText("Level "+Integer.toString(level),dwidth/2,dheight/2,scoreP);
		scoreP.setTextSize(30);
		scoreP.setTextAlign(Align.LEFT);
    	// Hint alpha rises 10 per frame over frames 1 to 24, is 255 from 25 to 100, then drops 10
    	// per frame: frame 110 gives 155 and frame 123 gives 25. After frame 124 the hint is not
    	// drawn again.
    	if (!tapped_ex)
    	{
    		tappedTick+=1;
    		drawPaint.setStrokeWidth(3);
    		drawPaint.setARGB(255, 255, 255, 255);
    		if (tappedTick<25.0f)
    			drawPaint.setARGB((int)(tappedTick*10f),255,255,255);
    		if (tappedTick>100)
        	    drawPaint.setARGB((int)(255-(10f*(tappedTick-100f))),255,255,255);
    		if (tappedTick>123.0f)
    			tapped_ex=true;

	    // The move hint is centred on the left quarter and the shoot hint on the right quarter;
	    // both are placed using the size of tap_move.
	    canvas.drawBitmap(tap_move,(dwidth/4)-(tap_move.getWidth()/2),
	    		(dheight/4)+(tap_move.getHeight()/2),drawPaint);
	    canvas.drawBitmap(tap_shoot,(dwidth/4)+(dwidth/2)-(tap_move.getWidth()/2),
	    		(dheight/4)+(tap_move.getHeight()/2),drawPaint);
    	}
		
		
	}
	if (cMenu==13)
	{
		// load the next player bullet
		if (!player.bullet)
		{
			// A new shot is made at the ship's nose with the current bSpeed and added to bullets
			// but not fired; the thread sets shoot and vy when it fires.
			player.bull = new Bullet(player.x,
					player.y-10, 
					0, 
					bSpeed,				
					1, drawPaint, true);
			bullets.add(player.bull);
			player.bullet=true;
			
		}
		else 
		{
			// The loaded shot climbs bReload sprite heights per frame until it is 0.8 heights
			// above the ship, then firing is allowed. With a 40 px sprite it starts 10 px up and
			// climbs 1.6 px a frame, reaching 32 px in 14 frames; after a type 4 kill it climbs
			// 2.8 px, taking 8 frames.
			if (player.bull.y>player.y-(player.bmp1.getHeight()*0.8))
				player.bull.y-=player.bmp1.getHeight()*bReload;
			else player.readyFire=true;
		}

		
	}
	
	// Pause title, sized and placed by height band, with scoreP restored afterwards.
	if (cMenu==14)
	{
		scoreP.setTextAlign(Align.CENTER);
		scoreP.setTextSize(50);
		if (dheight>240)
		if (dheight>320)
		canvas.drawText("Pause",dwidth/2,120,scoreP);
		else canvas.drawText("Pause",dwidth/2,100,scoreP);
		else canvas.drawText("Pause",dwidth/2,70,scoreP);
		scoreP.setTextSize(30);
		scoreP.setTextAlign(Align.LEFT);
	}
	
	// Game over shows the title and a boxed score table, whose layout follows the height band.
	if (cMenu==9)
	{
		scoreP.setTextAlign(Align.CENTER);
		if (dheight>320)
		{
			canvas.drawBitmap(logo, (dwidth/2)-(logo.getWidth()/2), 5, null);
			scoreP.setTextSize(50);
			canvas.drawText("Game over",dwidth/2,106,scoreP);
			scoreP.setTextSize(30);
			
			Paint gp = gamegui.getP();
		drawPaint.setARGB(150, 0, 0, 0);
		canvas.drawRect(100, 120, dwidth-100, 330, drawPaint);
		canvas.drawLine(100, 120, dwidth-100, 120, gp);
		canvas.drawLine(100, 330, dwidth-100, 330, gp);
		canvas.drawLine(100, 120, 100, 330, gp);
		canvas.drawLine(dwidth-100, 120, dwidth-100, 330, gp);
			
		scores.draw(canvas, dwidth/2,140,true);
		}
		else if (dheight>240)
			{
			scoreP.setTextSize(30);
			canvas.drawText("Game over",dwidth/2,35,scoreP);
			
			Paint gp = gamegui.getP();
		drawPaint.setARGB(150, 0, 0, 0);
		canvas.drawRect(40, 50, dwidth-40, 260, drawPaint);
		canvas.drawLine(40, 50, dwidth-40, 50, gp);
		canvas.drawLine(40, 260, dwidth-40, 260, gp);
		canvas.drawLine(40, 50, 40, 260, gp);
		canvas.drawLine(dwidth-40, 50, dwidth-40, 260, gp);
			
		scores.draw(canvas, dwidth/2,72,true);
			}
		else
		{
		scoreP.setTextSize(30);
		canvas.drawText("Game over",dwidth/2,28,scoreP);
		
		Paint gp = gamegui.getP();
		drawPaint.setARGB(150, 0, 0, 0);
		canvas.drawRect(10, 35, dwidth-10, 200, drawPaint);
		canvas.drawLine(10, 35, dwidth-10, 35, gp);
		canvas.drawLine(10, 200, dwidth-10, 200, gp);
		canvas.drawLine(10, 35, 10, 200, gp);
		canvas.drawLine(dwidth-10, 35, dwidth-10, 200, gp);
			
		scores.draw(canvas, dwidth/2,58,true);		
		}
		scoreP.setTextAlign(Align.LEFT);
        // Planets close 1/15 of the gap to their constructor spots each frame: a big planet at x
        // 400 moves to 380, then about 361, slowing as it nears 100.
        big_planet.x -= (big_planet.x - 100)/15f;
        big_planet.y -= (big_planet.y - 100)/15f;
        mid_planet.x -= (mid_planet.x - (dwidth-200))/15f;
        mid_planet.y -= (mid_planet.y - (dheight-200))/15f;
        low_planet.x -= (low_planet.x - (dwidth-400))/15f;
        low_planet.y -= ((low_planet.y - 0)/15f);

        // Base speed goes back to the menu value, so the menu drift resumes.
        p_speed=0.01f;
	}
	
	// Buttons draw last so they sit above everything; the touch point is converted to logical
	// pixels first.
	gamegui.draw(canvas,mx*scaleX,my*scaleY);
	
}

/**
 * Game loop: each tick spawns a star, steps the state machine, replaces music if needed, draws one
 * frame through cOnDraw, then sleeps the rest of the 33 ms budget. It reads and writes the outer
 * view's fields directly.
 */
public class GameThread extends Thread {

	   public void setRunning(boolean run) {
	       running = run;
	   }
	   
	   @Override
	   public void run() {
	       while (running) {
	    	   long ticksPS = 1000 / FPS;
	    	   long startTime = System.currentTimeMillis();
	    	   long sleepTime;
			
		    // One star is added per tick unless paused; its entry edge depends on starAngle.
		    if (cMenu!=14)
	       {
				if (starAngle<0.76) stars.add(new Star(dwidth,rnd.nextInt(dheight),5+(rnd.nextFloat()*40),starP));
				else stars.add(new Star(rnd.nextInt(dwidth),0,4+(rnd.nextFloat()*20),starP));
	        	}
			
			// State 10 pushes p_speed down 0.4 a tick from 0.01, passes -20 after 51 ticks (about
			// 1.7 s), and then state 11 begins.
			if (cMenu==10)
			{
				p_speed-=0.4f;
				if (p_speed<-20) cMenu=11;
			}
			
	        if (cMenu==11)
	        {
	        	// State 11 turns starAngle by 0.07 a tick up to 1.57, about 23 ticks from 0, and
	        	// then sets up a new game.
	        	if (starAngle<1.57) starAngle+=0.07f;
	        	else 
	        	{
	        		starAngle=1.57f;
	        	
	        		cMenu=12;
	        		p_speed=0.02f;
	        		// Planets go just above the top edge, and the player starts 30 px below the
	        		// bottom, with targetY half a sprite plus 50 px above the bottom (30 px on
	        		// shorter screens).
	        		big_planet.x = (dwidth/2)-(big_planet.bmp.getWidth()/2);
	        		big_planet.y = -big_planet.bmp.getHeight();
	        		
	        		low_planet.x = dwidth-200;
	        		low_planet.y = -low_planet.bmp.getHeight()+20;
	        	
	        		mid_planet.x = -40;
	        		mid_planet.y = -mid_planet.bmp.getHeight()+10;
	        		
	        		player.x=dwidth/2;
	        		player.y=dheight+30;
	        		
	        		if (dheight>320)
	        		player.targetY=dheight-(player.bmp1.getHeight()/2)-50;
	        		else player.targetY=dheight-(player.bmp1.getHeight()/2)-30;
	        		
	        		// New game: level 1, two spare ships, score 0, and the level 1 layout, which
	        		// makeEnemys always makes the basic one.
	        		level=1;
	        		lifes=2;
	        		score=0;
	        		
	        		enemyturnX=0;
	        		enemyturnY=0;
	        		makeEnemys();
	        		// Menu music stops here. The check below then releases it and starts a random
	        		// game track at 0.15 volume whenever none is playing in states 12 and up.
	        		mediaPlayer.stop();
	        		drag=false;
	        		bSpeed=-8;
	        		bReload=0.04f;
	        		}
	        		
	        }
	        
	        // Level intro: the enemy offset climbs 1.6 a tick to 0, then play starts; the player
	        // can already move meanwhile.
	        if (cMenu==12)
	        {
	        	if (enemySm<0)
	        		{
	        		enemySm+=1.6;
	        		}
	        	else 
	        	{    
	        		cMenu=13;
	        		enemySm=0;
	        	} 
	        	player.run(turn,dwidth);
	        }
	        
	        if (cMenu==13)
	        {
	        	player.run(turn,dwidth);

	        	// Fires only a fully loaded shot, while the trigger is held or auto is on.
	        	// Clearing bullet makes cOnDraw load the next shot on the next frame.
	        	if ((player.readyFire)&&((fire)||(auto))&&(!player.killed))
	        	{
	        		player.bull.shoot=true;
	        		player.bull.vy=bSpeed;
	        		player.readyFire=false;
	        		player.bullet=false;
	        		sounds.play(sShoot, 1f, 1f, 0, 0, 1f);
	        	}
	        	// When a level is cleared, the next layout is built and the intro state replays.
	        	// Bullets are dropped so shots do not carry into the new level, the loaded one too.
	        	if (enemys.size()==0)
	        	{
	        		level++;
	        		makeEnemys();
	        		cMenu=12;
	        		enemyturnX=0;
	        		enemyturnY=0;
	        		bullets.clear();
	        		player.bullet=player.readyFire=false;
	        	}
	        }
	        // Holds the holder's lock so this release-and-replace cannot interleave with click's
	        // menu exit, which swaps mediaPlayer under the same lock.
	        synchronized (surface.getHolder()) {
	        if ((cMenu>=12)&&(!mediaPlayer.isPlaying()))
	        {	
	        	mediaPlayer.release();
	        	int t=rnd.nextInt(3);
	        	if (t==0) mediaPlayer=MediaPlayer.create(context,R.raw.extra5);
	        	if (t==1) mediaPlayer=MediaPlayer.create(context,R.raw.space3);
	        	if (t==2) mediaPlayer=MediaPlayer.create(context,R.raw.extra4);
	        	mediaPlayer.start();
	        	mediaPlayer.setVolume(0.15f, 0.15f);
	        }
	        }
	        
				// drawing

				Canvas canvas = null;
	            try {
	                   // The holder is also locked with synchronized, so click's menu exit cannot
	                   // change the lists in the middle of a draw. Any exception while drawing is
	                   // dropped and the loop goes on, and finally posts the canvas whenever one
	                   // was obtained.
	                   canvas = surface.getHolder().lockCanvas();
	                   synchronized(surface.getHolder()) {
	                		if ((dwidth!=fullDwidth)||(dheight!=fullDheight))
	                		canvas.scale((float)fullDwidth/(float)dwidth,(float)fullDheight/(float)dheight);
	                		cOnDraw(canvas);
	                		}     
	            	} catch (Exception e) {
	                } 
	            	finally {
	                      if (canvas != null) {
	                    	  surface.getHolder().unlockCanvasAndPost(canvas);
	                    	  }
	           }

	        	// Sleeps the rest of the 33 ms budget: a 20 ms frame sleeps 13 ms, and an overrun
	        	// still sleeps 10 ms.
	        	sleepTime=ticksPS-(System.currentTimeMillis() - startTime);
			try {
	           if (sleepTime > 0)   
	        	sleep(sleepTime);
	            else  sleep(10);
	       }	catch (Exception e) {}		
	        	
	   }

}
}



}
